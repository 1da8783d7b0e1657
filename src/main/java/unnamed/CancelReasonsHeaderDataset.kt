/*
 * Header data for the cancel-reasons screen, with an optional icon and button.
 */
package unnamed

data class CancelReasonsHeaderDataset(
    val iconUrl: String?,
    val title: String,
    val subtitle: String,
    val button: String?,
    val type: OfferType?,
    val additionalData: Any?,
)
