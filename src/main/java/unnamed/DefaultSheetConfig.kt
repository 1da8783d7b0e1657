package unnamed

/**
 * What DefaultBottomSheetDialog shows: an image url, a title, a subtitle and one action button,
 * with the callbacks for the button, for the sheet being shown (DefaultConfigTask) and for it being
 * cancelled or dismissed.
 */
data class DefaultSheetConfig(
    val image: String,
    val title: String,
    val subtitle: String,
    val actionText: String,
    val onAction: (Any?) -> Unit,
    val primaryCallback: (Any?) -> Unit = DefaultAction(1, 1, null),
    val secondaryCallback: (Any?) -> Unit = DefaultAction(1, 2, null),
    val onShow: (Any?) -> Unit = DefaultAction(1, 0, null),
)

/** The callback a DefaultBottomSheetDialog holds until its config gives one: it does nothing. */
class DefaultAction(val arity: Int, val kind: Int, val captured: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {}
}
