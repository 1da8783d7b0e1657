package unnamed

/**
 * The order screens' services-dialog listener's state callbacks (TextFormatter implements both,
 * empty): the dialog's state and its dismissal, by id.
 */
interface StateListener {
    fun onStateChanged(state: Int)

    fun onDismissed(state: Int)
}

/** A default dialog action: TextFormatter.showAlertDialog's dismiss action (kind 29) does nothing (inferred). */
class DefaultSupplier(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {}
}

/** An entry TextFormatter.filterKeysByPredicate reads: a key stays when it is neither hidden nor disabled. */
data class FilterEntry(val hidden: Boolean?, val disabled: Boolean)

/**
 * TextFormatter.showConfirmDialog's fill (kind 1): the body as the message, the dismiss action, and
 * one OK button that runs onOk (CaptureHandler 1's dialog without its Cancel button).
 */
class LoopBody(
    private val body: String,
    private val dismissAction: () -> Unit,
    private val context: android.content.Context,
    private val onOk: () -> Unit,
    @JvmField val kind: Int
) : (AlertDialogBuilder2) -> Any? {
    override fun invoke(dialog: AlertDialogBuilder2): Any? {
        dialog.setMessage(body)
        dialog.options.dismissAction = dismissAction
        AlertDialogActions.addPositiveButton(dialog.actions, context.getString(com.pyaterochka.client.R.string.Ok), DialogClickAction(1, onOk), 2)
        return Unit
    }
}
