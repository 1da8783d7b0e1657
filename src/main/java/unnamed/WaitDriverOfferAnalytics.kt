package unnamed

/**
 * WaitDriverOfferPanel's analytics (TripActivity.waitDriverOfferAnalytics): the tracker, the
 * order's uid, and disabled, set once the offer is answered so that closing the panel sends no
 * second "bWait".
 */
class WaitDriverOfferAnalytics(val tracker: AnalyticsTracker, val uidProvider: UidProvider) {
    var disabled = false
}
