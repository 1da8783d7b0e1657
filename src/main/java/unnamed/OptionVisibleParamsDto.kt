/*
 * Data holder for option visibility settings in which every field is nullable and null by default,
 * so missing values stay null; Params nests the address type list and two optional flags.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OptionVisibleParamsDto(
    @SerializedName("DisableDescription") val disableDescription: String? = null,
    @SerializedName("DefaultVisibleType") val defaultVisibleType: VisibilityState? = null,
    @SerializedName("VisibleType") val visibleType: VisibilityState? = null,
    @SerializedName("Params") val params: Params? = null,
)
{
    data class Params(
        @SerializedName("FirstAddressTypes") val firstAddressTypes: List<String>? = null,
        @SerializedName("Preliminary") val preliminary: Boolean? = null,
        @SerializedName("CashPaymentType") val cashPaymentType: Boolean? = null,
    )
}
