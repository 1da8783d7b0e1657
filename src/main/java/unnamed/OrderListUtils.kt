package unnamed

/** Order list helpers of the tracking service. */
object OrderListUtils {
    /** The orders still followed: neither closed nor archived. A null list gives an empty one. */
    fun activeOrders(orders: List<OrderStatus>?): List<OrderStatus> =
        orders.orEmpty().filter { !it.closed && it.isArchived == 0 }
}

/** The orders among a loaded trip list (OrderRepository.hasActiveTrips); joint trips are left out. */
fun List<Trip>?.toOrderStatuses(): List<OrderStatus> = orEmpty().filterIsInstance<OrderStatus>()

/** The orders still followed (OrderListUtils.activeOrders). */
fun List<OrderStatus>?.activeOnly(): List<OrderStatus> = OrderListUtils.activeOrders(this)
