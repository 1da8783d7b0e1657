package unnamed

/**
 * TrackingService's analytics: its events go to [eventSender], with the order's UID from
 * [uidProvider]; [previousOrders] holds the orders of the last update, so that status changes
 * are reported once.
 */
class TrackingServiceAnalytics(val eventSender: AnalyticsTracker, val uidProvider: UidProvider) {
    val previousOrders = ArrayList<OrderStatus>()
}
