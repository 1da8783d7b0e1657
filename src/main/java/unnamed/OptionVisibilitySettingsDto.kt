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
)
