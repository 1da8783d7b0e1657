package unnamed

import com.priravik.priravik.struct.TripExtras

/**
 * The joint-trip info screen's analytics (ActivityInjector's default branch builds it, as
 * ListInteractor, from the app's AnalyticsTracker): its events go to [tracker].
 */
class JointTripAnalytics(@JvmField val tracker: AnalyticsTracker) {
    companion object {
        /** The trip's status code, the events' "o_status"; null without a trip. */
        @JvmStatic
        fun statusOf(trip: TripExtras?): String? = trip?.statusCode

        /** statusOf under JointTripInfoAction's name, for its JointTrip. */
        @JvmStatic
        fun getStatus(trip: com.priravik.priravik.struct.JointTrip?): String? = statusOf(trip?.extras)
    }
}
