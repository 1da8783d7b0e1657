package unnamed

import com.priravik.priravik.struct.TripExtras

/**
 * The joint-trip info screen's analytics (ActivityInjector's default branch builds it, as
 * ListInteractor, from the app's AnalyticsTracker): its events go to [tracker].
 */
class JointTripAnalytics(@JvmField val tracker: AnalyticsTracker) {
    /** The seat dialog is open and its answer not yet logged (ActionHandler2 24 clears it). */
    var dialogPending = false

    companion object {
        /** The trip's status code, the events' "o_status"; null without a trip. */
        @JvmStatic
        fun statusOf(trip: TripExtras?): String? = trip?.statusCode

        /** statusOf under JointTripInfoAction's name, for its JointTrip. */
        @JvmStatic
        fun getStatus(trip: com.priravik.priravik.struct.JointTrip?): String? = statusOf(trip?.extras)
    }
}
