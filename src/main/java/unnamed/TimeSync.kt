package unnamed

/**
 * The server's clock as an order reads it (OrderStatus.serverClock, TripExtras/ShortJointTrip.timeSync):
 * the server time ([offsetMillis] ahead of this device), the minutes at or below which an arrival
 * countdown gives way to its second text, and the payment session key sent with the order.
 */
class TimeSync(private val offsetMillis: Long, val timeShift: Int, val sessionKey: String?) {
    /** As OrderRepository stamps each trip: the device's clock (no server time reaches the app), [timeShift], the account's session key. */
    constructor(account: SignedInAccount?, timeShift: Int) : this(0L, timeShift, account?.sessionKey)
    fun currentTimeMillis(): Long = System.currentTimeMillis() + offsetMillis
}

/** The signed-in account as a trip reads it: the key its session stands under (inferred: the sign-in's auth key). */
class SignedInAccount(val sessionKey: String?)

fun LoginResponseDto.toAccount() = SignedInAccount(authKey)
