/*
 * Data holder for option visibility settings in which every field is nullable and null by default,
 * so missing values stay null; Params nests the address type list and two optional flags.
 */
package unnamed

data class OptionVisibleParamsDto(
    @i57("DisableDescription") val disableDescription: String? = null,
    @i57("DefaultVisibleType") val defaultVisibleType: VisibilityState? = null,
    @i57("VisibleType") val visibleType: VisibilityState? = null,
    @i57("Params") val params: Params? = null,
)
{
    data class Params(
        @i57("FirstAddressTypes") val firstAddressTypes: List<String>? = null,
        @i57("Preliminary") val preliminary: Boolean? = null,
        @i57("CashPaymentType") val cashPaymentType: Boolean? = null,
    )
}
