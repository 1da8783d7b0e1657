/*
 * Pairs an order id with its trip details, which are stored as optional JSON text.
 */
package unnamed

data class TripDetailsRoomEntity(
    val orderId: String,
    val tripDetailsJson: String?,
)
