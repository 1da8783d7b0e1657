package unnamed

import com.priravik.priravik.feature.trip.review.ReviewTripActivity

/** The save button of ReviewTripActivity (type 6): shows progress and saves the review. */
class ReviewSaveCallbacks(val activity: ReviewTripActivity, val type: Int) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        activity.showProgress(null)
        activity.viewModel.save()
    }
}
