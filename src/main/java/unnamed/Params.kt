/*
 * Carries three nullable parameters: first address types, preliminary flag, cash payment flag.
 */
package unnamed

data class Params(
    val firstAddressTypes: List<*>?,
    val preliminary: Boolean?,
    val cashPaymentType: Boolean?
)
