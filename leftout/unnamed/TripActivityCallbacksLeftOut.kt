/*
 * TripActivityCallbacks cases 1 (onFragmentResult) and 3, 4 (onActivityResult), moved here
 * verbatim (18:00 decision): no file constructs those kinds (TripActivity registers kinds 5 and 6
 * only). Left out of the build (see the README's list of pending files).
 */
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

internal fun TripActivityCallbacks.onFragmentResultLeftOut(result: Bundle) {
        when (kind) {
            1 -> {
                // getInt yields 0 when the key is absent, so a missing or unknown result code does
                // nothing.
                when (result.getInt("extraResult")) {
                    20 -> activity.launch(block = TripActivityJob(activity, null, 0))
                    30 -> activity.viewModel.cancelOrder(null, false)
                }
            }
        }
}

internal fun TripActivityCallbacks.onActivityResultLeftOut(result: ActivityResult) {
        when (kind) {
            3 -> {
                val viewModel = activity.viewModel
                // Only RESULT_OK counts as success; a cancel or any other code passes false.
                val isOk = result.resultCode == Activity.RESULT_OK
                viewModel.launch(block = TripViewModelJob(viewModel, isOk, null, 0))
            }
            4 -> {
                val viewModel = activity.viewModel
                val data = result.data
                val address = if (data != null) {
                    IntentCompat.getParcelableExtra(data, "address", AddressResult::class.java)?.address
                } else {
                    null
                }
                // Nothing is launched when the intent, the extra or its address is missing.
                if (address != null) {
                    viewModel.launch(
                        Dispatchers.IO + TripViewModelErrorHandler(viewModel, 3),
                        block = TripAddressJob(viewModel, address, null, 25)
                    )
                }
            }
        }
}

/*
 * TripActivityCallbacks' onFragmentResult (its else branch, kind 22) and onApplyWindowInsets, moved
 * verbatim (DECISION 2, s8-trip): TripActivity registers the class only as an activity-result
 * callback (kinds 5 and 6); nothing registers it as a fragment-result or insets listener, and
 * TripActivityResultJob and ActivityTripBinding.toolbar stand nowhere.
 */
class TripActivityCallbacksLeftOutMembers {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            else -> {
                activity.launch(block = TripActivityResultJob(activity, result, null, 22))
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 519 is the system bars type mask
        val top = insets.getInsets(519).top
        // v must have ConstraintLayout.LayoutParams, or this cast throws.
        val params = v.layoutParams as ConstraintLayout.LayoutParams
        params.guideBegin = top
        // Assigning the params back makes the view lay out again; changing the field alone does
        // not.
        v.layoutParams = params
        val toolbar: View = activity.binding.toolbar.root
        val toolbarParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        toolbarParams.topMargin = top
        toolbar.layoutParams = toolbarParams
        // The insets are returned as received, so they are not consumed here.
        return insets
    }
}
