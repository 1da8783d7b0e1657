package unnamed

/** Chat remote source over the active order and the orders remote source; no first-commit class found (SP id 252). */
class ChatRemoteSource(
    private val activeOrder: LocationSource,
    private val ordersRemoteSource: LocationSource,
)
