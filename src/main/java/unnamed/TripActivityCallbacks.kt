package unnamed

import androidx.fragment.app.FragmentResultListener
import unnamed.ParcelableRouteAddress as AddressResult
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.priravik.priravik.feature.trip.TripActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance serves one role, picked by kind; each callback branches on it, and kinds a callback
 * does not list fall to its else branch.
 */
class TripActivityCallbacks(
    val activity: TripActivity,
    val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            5 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.binding.contentContainer.removeAllViews()
                    activity.scheduleAction(TripActivityAction(activity, 27))
                    activity.refreshViews()
                    activity.refreshViews()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing intent or reason extra ends the callback without any action.
                    val data = result.data ?: return
                    val reason = IntentCompat.getParcelableExtra(
                        data, "EXTRA_CANCEL_REASON_RESULT", CancelReasonResult::class.java
                    ) ?: return
                    when (reason) {
                        CancelConfirmed -> activity.viewModel.cancelOrder(null, false)
                        SpeedUpSearchSelected -> {
                            // The speed-up option may be absent; null is passed on in that case
                            val option = activity.viewModel.currentOrder.actions
                                ?.firstOrNull { it.code == "SPEED_UP_SEARCH" }
                            activity.showSpeedUpSearch(option)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }

}
