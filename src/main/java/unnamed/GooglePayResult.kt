package unnamed

/**
 * The Google Pay result as the order screens take it (SuspendTaskLambda2 kinds 4/5, inferred from
 * their reads): a result without a token clears the screen's payment state (NoneState) and then
 * flags the failed payment (PaymentFlag: true from the order panel, false from the order service
 * screen); a token goes to the screen's payment source as an OrderEvent before the order refresh.
 */
class NoneState private constructor() {
    companion object {
        @JvmField
        val instance = NoneState()
    }
}

/** A Google Pay payment that gave no token; [orderPanel] tells the screen it came from. */
class PaymentFlag(val orderPanel: Boolean)

/** An order screen's payment source: its events carry the last payment token. */
class PaymentTokenSource {
    val events = EventLiveData()
}

/** A payment event; kind 0 carries a Google Pay token to [source]. */
class OrderEvent(val kind: Int, val source: EventLiveData, val token: String)

/** Sends [event] to the holder's observers (as the latest event). */
fun EventLiveData.send(event: Any?) {
    events.value = event
}
