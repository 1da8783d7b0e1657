/*
 * One suspend function object whose caseIndex chooses which body runs for TripActivity. Cases 0, 8
 * and 9 switch the view model's fetching flag. Cases 1, 2 and 4 attach the zoom buttons to the map
 * controller. Case 7 refreshes the location center. Cases 3, 5 and 6 collect flows with another
 * function object as the handler. In case 5, each map update runs case 4, so the zoom buttons are
 * attached again on every update.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.priravik.feature.trip.TripActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Coroutine bodies run by [TripActivity]; [caseIndex] selects the body.
 */
class TripCoroutine(
    private val activity: TripActivity,
    private val caseIndex: Int,
) : suspend (Any?) -> Unit {

    /**
     * Only the else branch reads value; every numbered case ignores it.
     */
    override suspend fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val viewModel = activity.viewModel
                // Case 0 raises the fetching flag, and cases 8 and 9 lower it.
                viewModel.updateFetchingFlag(true)
            }

            1 -> {
                // Every case that needs the map controller returns silently when it is null.
                val mapController = activity.mapController ?: return
                MapZoomButtons.attachButtons(
                    mapController,
                    activity.binding.zoomControls.zoomInButton as FloatingActionButton,
                    activity.binding.zoomControls.zoomOutButton as FloatingActionButton
                )
            }

            2 -> {
                val mapController = activity.mapController ?: return
                MapZoomButtons.attachButtons(
                    mapController,
                    activity.binding.zoomControls.zoomInButton as FloatingActionButton,
                    activity.binding.zoomControls.zoomOutButton as FloatingActionButton
                )
            }

            3 -> {
                val mapController = activity.mapController ?: return
                // collectLatest cancels the handler still running for an older event when a newer
                // one arrives.
                mapController.events.collectLatest(TripCoroutine2(activity, null, 0) as suspend (Any?) -> Unit)
                error("SharedFlow never completes, this call should never return.")
            }

            4 -> {
                val mapController = activity.mapController ?: return
                MapZoomButtons.attachButtons(
                    mapController,
                    activity.binding.zoomControls.zoomInButton as FloatingActionButton,
                    activity.binding.zoomControls.zoomOutButton as FloatingActionButton
                )
            }

            5 -> {
                val mapController = activity.mapController ?: return
                // Each update runs case 4 with the update as value, which case 4 ignores.
                mapController.updates.collectLatest(TripCoroutine(activity, 4))
                error("SharedFlow never completes, this call should never return.")
            }

            6 -> {
                val viewModel = activity.viewModel

                // filterNotNull drops null updates. flowWithLifecycle collects only while the
                // activity is at least CREATED. Because of that, this collection can return, so no
                // error follows it.
                viewModel.tripUpdates.filterNotNull()
                    .flowWithLifecycle(activity.lifecycle, Lifecycle.State.CREATED)
                    .collectLatest(TripCoroutine2(activity, null, 1) as suspend (Any?) -> Unit)
            }

            7 -> {
                activity.locationCenter.refresh()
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
                // The value must be a Number. For example, 4 keeps pendingMapAction and 3 clears
                // it.
                if ((value as Number).toInt() != 4) {
                    activity.pendingMapAction = null
                }
            }
        }
    }

    // the form MapZoomTouchListener launches it in (activity, completion, case).
    constructor(activity: TripActivity, completion: kotlin.coroutines.Continuation<*>?, caseIndex: Int) : this(activity, caseIndex)
}

/** case 7's refresh of the location center is its fetch of the current location (LocationCenter.fetchLocation). */
private suspend fun LocationCenter.refresh() = fetchLocation()
