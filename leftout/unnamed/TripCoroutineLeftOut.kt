/*
 * TripCoroutine's case 6, moved here verbatim (DECISION 2): no file constructs TripCoroutine with
 * kind 6 (MapZoomTouchListener builds 1 and 2, case 5 builds 4), and its body calls a library internal by
 * its R8 name (s4a.C over the view model's trip updates). Left out of the build; TripCoroutine's
 * else branch keeps its when total.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.collectLatest

private suspend fun TripCoroutine.invokeLeftOut(activity: com.priravik.priravik.feature.trip.TripActivity, caseIndex: Int) {
        when (caseIndex) {
            6 -> {
                val viewModel = activity.viewModel

                // Collection stops once the lifecycle drops below CREATED, that is, on destroy.
                s4a.C(viewModel.tripUpdates)
                    .flowWithLifecycle(activity.lifecycle, Lifecycle.State.CREATED)
                    .collectLatest(TripCoroutine2(activity, null, 1))
            }

            else -> Unit
        }
}

/*
 * TripCoroutine cases 3 and 5 (map events and updates), moved verbatim (DECISION 2, s8-trip):
 * nothing builds TripCoroutine 3 or 5 (MapZoomTouchListener builds 1 and 2; TripSuspendTask 20,
 * their one builder, is left out), and MapController.events/updates stand nowhere.
 */
private suspend fun TripCoroutine.invokeLeftOutMapFlows(activity: com.priravik.priravik.feature.trip.TripActivity, caseIndex: Int) {
        when (caseIndex) {
            3 -> {
                val mapController = activity.mapController ?: return
                // collectLatest cancels the running handler when a newer event arrives and returns
                // only if the flow completes, which then throws IllegalStateException.
                mapController.events.collectLatest(TripCoroutine2(activity, null, 0))
                error("SharedFlow never completes, this call should never return.")
            }
            5 -> {
                val mapController = activity.mapController ?: return
                // Each update reattaches the map buttons through case 4; a newer update cancels an
                // unfinished one.
                mapController.updates.collectLatest(TripCoroutine(activity, 4))
                error("SharedFlow never completes, this call should never return.")
            }

            else -> Unit
        }
}

/*
 * TripCoroutine case 7, moved verbatim (DECISION 2, s8-trip): nothing builds kind 7, and the
 * location center has no refresh() without arguments.
 */
private suspend fun TripCoroutine.invokeLeftOutRefresh(activity: com.priravik.priravik.feature.trip.TripActivity, caseIndex: Int) {
        when (caseIndex) {
            7 -> {
                activity.locationCenter.refresh()
            }
            else -> Unit
        }
}
