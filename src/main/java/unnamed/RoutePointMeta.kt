package unnamed

/**
 * A route point's meta, one of a tariff's route items: its kind ("point", "delivery",
 * "marketplace"), texts, icon and flags. RoutePoint.meta holds it.
 */
data class RoutePointMeta(
    val type: String? = null,
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    private val address: String? = null,
    val iconRes: Int? = null,
    @get:JvmName("getEditable") val isEditable: Boolean? = null,
    val isFinal: Boolean? = null,
    val isVisibleOnMap: Boolean? = null,
    private val meetPoint: Boolean? = null,
    private val meetPointHint: String? = null,
    var summary: String? = null,
    private var extraText: String? = null
) : Cloneable {
    public override fun clone(): RoutePointMeta = copy()

    fun isEditable() = isEditable

    fun iconRes() = iconRes

    fun isMeetPoint() = meetPoint

    fun meetPointHint() = meetPointHint

    fun getAddress() = address

    fun addressLine() = address

    fun displayName() = title ?: description

    fun setExtraText(text: String?) {
        extraText = text
    }
}
