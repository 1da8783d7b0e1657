package unnamed

/** The UID of an active order (its "UID" field) for analytics events; "" when it isn't known. */
class UidProvider(private val orders: OrdersNotificationManager) : javax.inject.Provider<String> {
    fun getUid(orderId: Long?): String = orders.getOrders()?.firstOrNull { it.orderId == orderId }?.uid ?: ""

    /**
     * The UID with no trip named: the first active order's. So one UidProvider serves what the
     * graph's createPriceFormatter() hands out both as UidProvider (TripEditInteractor,
     * ConfirmDriverAnalytics) and as the Provider<String> OptionsInteractor takes.
     */
    override fun get(): String = orders.getOrders()?.firstOrNull()?.uid ?: ""

    /** getUid under the name EditTripCoroutine2 calls it (uidSource.get(orderId)). */
    fun get(orderId: Long?): String = getUid(orderId)
}
