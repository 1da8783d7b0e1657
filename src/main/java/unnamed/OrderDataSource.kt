package unnamed

/**
 * The single-order load OrdersNotificationManager runs before it reads the waiting panel values
 * (its waitingRepository): the order repository, whose read of one order's status by id it is.
 */
typealias OrderDataSource = OrderRepository

/** Reads the order's stored status; a null id reads nothing. */
suspend fun OrderRepository.load(orderId: Long?): TrackOrder? = fetchStatusById(orderId)
