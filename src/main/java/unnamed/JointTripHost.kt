package unnamed

import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity

/** The joint-trip info screen as its presenter sees it (JointTripInfoActivity; it calls it JointTripInfoView). */
interface JointTripHost {
    companion object {
        /** Fills the screen in from the presenter's trip. */
        @JvmStatic
        fun refreshViews(activity: JointTripInfoActivity) = activity.renderTripInfo()
    }
}
