/*
 * Holds an order id with its trip details as an optional JSON string.
 */
package unnamed

data class TripDetailsEntity(
    val orderId: String = "",
    val tripDetailsJson: String? = null
)
