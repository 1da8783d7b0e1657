package unnamed

/**
 * EditTripActivity's analytics (ActivityInjector case 21 builds it from the app's AnalyticsTracker
 * and the UidProvider); the screen sets tripId before its open event.
 */
class TripEditInteractor(@JvmField val client: AnalyticsTracker, @JvmField val uidProvider: UidProvider) {
    @JvmField var tripId: Long? = null

    /** Cleared when the action button has nothing to show (EditTripCallback 8); read by nothing else in the tree. */
    @JvmField var guard: Boolean = false

    // s7-trip: the names the time button's event reads them under (EditTripCoroutine2 0).
    val tracker: AnalyticsTracker get() = client
    val uidSource: UidProvider get() = uidProvider
    val orderId: Long? get() = tripId

    // EditTripAnalytics: the last from and to addresses a pick was reported for (a repeat is not reported again).
    @JvmField var config: Address? = null
    @JvmField var lazyValue: Address? = null
}
