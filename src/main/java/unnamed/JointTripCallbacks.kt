package unnamed

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity

/**
 * JointTripInfoActivity's driver photo load (renderTripInfo): a spinner while it loads, the photo
 * once it has come, and the spinner stays when it fails. The screen also hands it to its footer
 * button as that button's callbacks.
 */
class JointTripCallbacks(private val activity: JointTripInfoActivity) : ImageRequest.Listener, SectionCallbacks {
    /** The footer button (shown while a seat is reserved): the reservation's cancel, JointTripInfoAction 1 (inferred). */
    override fun onAction(actionId: Int) {
        JointTripInfoAction(activity, 1).invoke(null)
    }

    override fun onStart(request: ImageRequest) {
        activity.showDriverPhoto(null)
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        activity.showDriverPhoto(result.drawable)
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        activity.showDriverPhoto(null)
    }
}
