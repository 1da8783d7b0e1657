package unnamed

/**
 * OrdersNotificationManager.checkOrderActive's reads: OrderRepository.getOrder(id, force) is its
 * getTrip (the stored trip, else the backend's), and an order is active until its trip is closed.
 */
suspend fun OrderRepository.getOrder(orderId: Long, force: Boolean): Trip? = getTrip(orderId, force)

fun Trip.isActive(): Boolean = !isTripClosed()
