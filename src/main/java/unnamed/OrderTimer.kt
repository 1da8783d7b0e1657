package unnamed

/** Whether an active order of [orders] is in the state [rule] tells (a search or waiting time running). */
class OrderTimer(private val orders: OrdersNotificationManager, private val rule: (OrderStatus) -> Boolean) {

    fun isActive(orderId: Long): Boolean = orders.findOrderById(orderId)?.let(rule) ?: false

    /** The name the long-search checks read [isActive] by. */
    fun isLongSearch(orderId: Long): Boolean = isActive(orderId)
}
