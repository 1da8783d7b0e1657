package unnamed

import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity

/**
 * What JointTripInfoActivity hands its RatingView (setCallbacks). RatingView only keeps it: the
 * rating on this screen is shown, not set, so nothing is called on it.
 */
class RatingCallbacks(val activity: JointTripInfoActivity)
