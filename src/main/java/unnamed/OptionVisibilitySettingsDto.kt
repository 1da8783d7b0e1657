package unnamed

import com.google.gson.annotations.SerializedName

data class OptionVisibilitySettingsDto(
    @SerializedName("DisableDescription")
    val disableDescription: String? = null,
    @SerializedName("DefaultVisibleType")
    val defaultVisibleType: VisibilityState? = null,
    @SerializedName("VisibleType")
    val visibleType: VisibilityState? = null,
    @SerializedName("FirstAddressTypes")
    val firstAddressTypes: List<String>? = null,
    @SerializedName("Preliminary")
    val preliminary: Boolean? = null,
    @SerializedName("CashPaymentType")
    val cashPaymentType: Boolean? = null
) {
    // VisibilityResolver reads the settings as an option's rules: VisibleType where the order meets
    // the filter (first address types, preorder, cash), DefaultVisibleType where it doesn't.
    fun filter() = if (firstAddressTypes == null && preliminary == null && cashPaymentType == null) null
        else VisibilityFilter(firstAddressTypes, preliminary, cashPaymentType)
    fun visibleState() = visibleType
    fun hiddenState() = defaultVisibleType
    // VisibilityResolver.resolveSimpleVisibility reads these as properties.
    val filter get() = filter()
    val visibleState get() = visibleType
    val hiddenState get() = defaultVisibleType

    class VisibilityFilter(
        val allowedKeys: List<String>?,
        val requiredType: Boolean?,
        val requiredMode: Boolean?,
    ) {
        fun allowedKeys() = allowedKeys
        fun requiredType() = requiredType
        fun requiredMode() = requiredMode
    }
}
