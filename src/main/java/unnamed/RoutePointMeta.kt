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
    private var extraText: String? = null,
    private val required: Boolean? = null,
    private val picker: PointPickerSettings? = null
) : Cloneable {
    public override fun clone(): RoutePointMeta = copy()

    fun isEditable() = isEditable

    /** Whether the order needs this point (OrderViewModel.onPointSelected); a missing flag counts as optional. */
    fun isRequired() = required == true

    fun pickerSettings() = picker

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

/** How the point's address picker behaves: [autoOpen] opens it by itself for an empty required point. */
data class PointPickerSettings(val autoOpen: Boolean? = null) {
    fun isAutoOpen() = autoOpen == true
}
