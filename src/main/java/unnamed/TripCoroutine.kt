package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.priravik.feature.trip.TripActivity
import unnamed.MapZoomButtons as PaymentMethodMapper
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine bodies run by [TripActivity]; [caseIndex] selects the body.
 */
class TripCoroutine(
    private val activity: TripActivity,
    private val caseIndex: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        // caseIndex picks the body; value is read only by the else branch.
        when (caseIndex) {
            0 -> {
                val viewModel = activity.viewModel
                viewModel.updateFetchingFlag(true)
            }

            1 -> {
                // With no map controller the body returns without doing anything.
                val mapController = activity.mapController ?: return
                PaymentMethodMapper.attachButtons(
                    mapController,
                    activity.binding.zoomControls.zoomInButton as FloatingActionButton,
                    activity.binding.zoomControls.zoomOutButton as FloatingActionButton
                )
            }

            2 -> {
                val mapController = activity.mapController ?: return
                PaymentMethodMapper.attachButtons(
                    mapController,
                    activity.binding.zoomControls.zoomInButton as FloatingActionButton,
                    activity.binding.zoomControls.zoomOutButton as FloatingActionButton
                )
            }


            4 -> {
                val mapController = activity.mapController ?: return
                PaymentMethodMapper.attachButtons(
                    mapController,
                    activity.binding.zoomControls.zoomInButton as FloatingActionButton,
                    activity.binding.zoomControls.zoomOutButton as FloatingActionButton
                )
            }



            8 -> {
                val viewModel = activity.viewModel
                viewModel.updateFetchingFlag(false)
            }

            9 -> {
                val viewModel = activity.viewModel
                viewModel.updateFetchingFlag(false)
            }

            else -> {
                // value must be a Number, so null or any other type throws. Every value except 4
                // clears the pending map action.
                if ((value as Number).toInt() != 4) {
                    activity.pendingMapAction = null
                }
            }
        }
    }

    // s7-order-b: the form MapZoomTouchListener launches it in (activity, completion, case).
    constructor(activity: TripActivity, completion: kotlin.coroutines.Continuation<*>?, caseIndex: Int) : this(activity, caseIndex)
}
