package unnamed

/**
 * The server's clock as an order reads it (OrderStatus.serverClock, TripExtras/ShortJointTrip.timeSync):
 * the server time ([offsetMillis] ahead of this device), the minutes at or below which an arrival
 * countdown gives way to its second text, and the payment session key sent with the order.
 */
class TimeSync(private val offsetMillis: Long, val timeShift: Int, val sessionKey: String?) {
    fun currentTimeMillis(): Long = System.currentTimeMillis() + offsetMillis
}
