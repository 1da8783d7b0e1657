/*
 * Routes three kinds of platform callbacks to a TripActivity: fragment results, activity results
 * and window insets. The integer kind fixed at construction picks what each result does. Results
 * either act on the activity directly or hand a coroutine block to activity.launch or
 * viewModel.launch. The factory functions below build those blocks, and the view-model jobs end in
 * refreshOrder. The insets path pushes the top system-bar inset into a guideline and the toolbar's
 * top margin.
 */
package unnamed

import androidx.fragment.app.FragmentResultListener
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind is read by both result methods but never by onApplyWindowInsets, so any instance can act as
 * the insets listener; every unlisted kind falls to the else branches.
 */
class TripActivityCallbacks(
    val activity: TripActivity,
    val kind: Int
) : ActivityResultCallback<ActivityResult>, FragmentResultListener, OnApplyWindowInsetsListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            1 -> {
                // An "extraResult" value other than 20 or 30, including a missing key read as 0,
                // does nothing.
                when (result.getInt("extraResult")) {
                    20 -> activity.launch(block = TripActivityJob(activity, null, 0))
                    30 -> activity.viewModel.cancelOrder(null, false)
                }
            }
            else -> {
                // Every kind other than 1 forwards the whole result bundle to the launched job,
                // with 22 as the job kind.
                activity.launch(block = TripActivityResultJob(activity, result, null, 22))
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            3 -> {
                val viewModel = activity.viewModel
                // Only the OK flag travels to the job; TripViewModelJob refreshes the order when
                // it is true and does nothing otherwise.
                val isOk = result.resultCode == Activity.RESULT_OK
                viewModel.launch(block = TripViewModelJob(viewModel, isOk, null, 0))
            }
            4 -> {
                val viewModel = activity.viewModel
                val data = result.data
                // Missing data or no parcelable under "address" leaves address null, and then
                // nothing is launched.
                val address = if (data != null) {
                    IntentCompat.getParcelableExtra(data, "address", ParcelableRouteAddress::class.java)?.address
                } else {
                    null
                }
                if (address != null) {
                    // The refresh runs on the IO dispatcher, and an exception thrown from it goes
                    // to TripViewModelErrorHandler, which logs it.
                    viewModel.launch(
                        Dispatchers.IO + TripViewModelErrorHandler(viewModel, 3),
                        block = TripAddressJob(viewModel, address, null, 25)
                    )
                }
            }
            5 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Clearing the container first means the scheduled action and the refreshes
                    // rebuild content into an empty container.
                    activity.binding.contentContainer.removeAllViews()
                    activity.scheduleAction(TripActivityAction(activity, 27))
                    activity.refreshViews()
                    activity.refreshViews()
                }
            }
            else -> {
                // A non-OK result, missing data or a missing reason ends the method without any
                // effect.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data ?: return
                    val reason = IntentCompat.getParcelableExtra(
                        data, "EXTRA_CANCEL_REASON_RESULT", CancelReasonResult::class.java
                    ) ?: return
                    // Only the two shown reason types are handled; any other value reaching the
                    // when throws.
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

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 519 is the system bars type mask
        val top = insets.getInsets(519).top
        // The cast requires the view to carry ConstraintLayout params, as a guideline does; other
        // params throw ClassCastException.
        val params = v.layoutParams as ConstraintLayout.LayoutParams
        // For example, a 96 px top inset moves the guideline 96 px down, and the toolbar's top
        // margin is set to the same 96 px.
        params.guideBegin = top
        // Assigning layoutParams back requests a new layout, which changing the field alone does
        // not.
        v.layoutParams = params
        val toolbar: View = activity.binding.toolbar.root
        val toolbarParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        toolbarParams.topMargin = top
        toolbar.layoutParams = toolbarParams
        // The insets are returned unchanged rather than consumed, so they still pass on to child
        // views.
        return insets
    }

}

/*
 * nothing in the tree holds these jobs; nothing registers kinds 1, 3, 4 yet: the jobs TripActivityCallbacks launches. The cancel-actions panel's 20 (beside 30, cancel at once) goes
 * on to the cancel reasons; a screen the trip opened closing with
 * RESULT_OK reads the order again; a picked address reads the order again too (no request of the first commit sends
 * a trip's new address), and a failure of it is logged.
 */
@Suppress("UNUSED_PARAMETER")
fun TripActivityJob(activity: TripActivity, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { activity.openCancelReasons() }

/** a fragment result's job is the first commit's CoroutineStepLambda of that kind (22: the suggested card's payment). */
@Suppress("UNCHECKED_CAST")
fun TripActivityResultJob(activity: TripActivity, result: Bundle, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    CoroutineStepLambda(activity, result, completion as kotlin.coroutines.Continuation<*>?, kind) as suspend CoroutineScope.() -> Unit

/**
 * The block checks isOk when it runs; completion and kind are not used.
 */
@Suppress("UNUSED_PARAMETER")
fun TripViewModelJob(viewModel: OrderViewModel2, isOk: Boolean, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { if (isOk) viewModel.refreshOrder() }

/**
 * The address parameter is not used; the block only refreshes the order.
 */
@Suppress("UNUSED_PARAMETER")
fun TripAddressJob(viewModel: OrderViewModel2, address: Address, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { viewModel.refreshOrder() }

class TripViewModelErrorHandler(private val viewModel: OrderViewModel2, private val kind: Int) :
    kotlin.coroutines.AbstractCoroutineContextElement(kotlinx.coroutines.CoroutineExceptionHandler), kotlinx.coroutines.CoroutineExceptionHandler {
    /**
     * Logging through AppLog is the only handling; the failed coroutine is not retried.
     */
    override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) = AppLog.logError(viewModel, exception)
}
