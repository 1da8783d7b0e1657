package unnamed

/** The UID of an active order (its "UID" field) for analytics events; "" when it isn't known. */
class UidProvider(private val orders: OrdersNotificationManager) {
    fun getUid(orderId: Long?): String = orders.getOrders()?.firstOrNull { it.orderId == orderId }?.uid ?: ""
}
