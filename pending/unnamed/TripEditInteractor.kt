package unnamed

/**
 * EditTripActivity's analytics (ActivityInjector case 21 builds it from the app's AnalyticsTracker
 * and the UidProvider); the screen sets tripId before its open event.
 */
class TripEditInteractor(@JvmField val client: AnalyticsTracker, @JvmField val uidProvider: UidProvider) {
    @JvmField var tripId: Long? = null
}
