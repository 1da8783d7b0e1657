package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * ResultsJointTripFragment's pull-to-refresh and its regular-order launcher's result: both search the trips
 * again (a regular order that came back done may have changed them; inferred).
 */
class ResultsCallbacks(private val fragment: ResultsJointTripFragment) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {

    override fun onRefresh() = fragment.viewModel.refresh()

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.viewModel.refresh()
    }
}
