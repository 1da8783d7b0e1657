package unnamed

/** Order list helpers of the tracking service. */
object OrderListUtils {
    /** The orders still followed: neither closed nor archived. A null list gives an empty one. */
    fun activeOrders(orders: List<OrderStatus>?): List<OrderStatus> =
        orders.orEmpty().filter { !it.closed && it.isArchived == 0 }
}
