package unnamed

import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import java.util.HashSet

/** ReviewTripActivity's list listener (type 3): the checked reason keys and the comment go to the view model. */
class ActivityListener(val activity: ReviewTripActivity, val type: Int) : Function2<HashSet<String>, String?, Unit> {
    override fun invoke(keys: HashSet<String>, comment: String?) {
        activity.viewModel.checkedInitialStates = keys
        activity.viewModel.comment = comment
    }
}
