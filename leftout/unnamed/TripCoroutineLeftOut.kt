/*
 * TripCoroutine's case 6, moved here verbatim (DECISION 2): no file constructs TripCoroutine with
 * kind 6 (MapZoomTouchListener builds 1 and 2, case 5 builds 4), and its body calls a library internal by
 * its R8 name (s4a.C over the view model's trip updates). Left out of the build; TripCoroutine's
 * else branch keeps its when total. Cases 3, 5 (the map's events and updates) and 7 (the location refresh)
 * went back in s18/trip.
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
