/*
 * Holds one auction offer: string display fields, two Long times and a confirmation flag.
 */
package unnamed

data class AuctionOffer(
    @JvmField
    val offerId: String,
    val car: String,
    val feedTime: String,
    val distance: String,
    val price: String,
    val timestamp: Long,
    val timeReceived: Long,
    val waitingConfirm: Boolean
)
