/*
 * Pairs whether the addresses are filled with an optional category code.
 */
package unnamed

data class CreateOrderNotifierDataset(
    val hasFilledAddresses: Boolean,
    val categoryCode: String?,
)
