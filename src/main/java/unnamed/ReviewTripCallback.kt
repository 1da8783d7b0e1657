/*
 * Dispatches the review-trip screen's callbacks by action number. Action 0 finishes the screen,
 * with RESULT_OK only when passed true. Action 1 hides progress and shows a dialog built from the
 * given string. Action 2 installs an options adapter for a new state. Any other number fills a
 * snackbar with the generic program-error text.
 */
package unnamed

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import unnamed.DispatchingFunction
import unnamed.ReviewTripState
import unnamed.SnackDatasetBuilder

class ReviewTripCallback(val activity: ReviewTripActivity, val action: Int): Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit = when (action) {
        0 -> with(activity) {
            with (p1 as Boolean) {
                if (this) {
                    // When passed false, the activity finishes with whatever result was set
                    // before, by default RESULT_CANCELED.
                    setResult(Activity.RESULT_OK)
                }
                hideProgress()
                finish()
            }
        }
        1 -> with(activity) {
            with (p1 as String) {
                hideProgress()
                showDialog(DispatchingFunction(16, this, this@ReviewTripCallback.activity))
            }
        }
        2 -> with(activity) {
            with (p1 as ReviewTripState) {
                val recyclerView = binding.reviewList as RecyclerView
                // Each state gets a new adapter that replaces the old one.
                recyclerView.adapter = ReviewOptionsAdapter(ActivityListener(this@ReviewTripCallback.activity, 3), this)
            }
        }
        else -> with(activity) {
            with(p1 as SnackDatasetBuilder) {
                message = strings().getString(R.string.ProgramErrorMsg)
            }
        }
    }
}
