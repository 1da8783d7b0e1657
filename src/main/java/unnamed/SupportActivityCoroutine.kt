/*
 * Coroutine bodies for SupportActivity: mode 0 collects the view model's eventFlow into a
 * TripSuspendTask built with 9, and any other mode passes that mode-0 body to a lifecycle helper.
 */
package unnamed

import com.priravik.feature.support.SupportActivity
import kotlinx.coroutines.CoroutineScope

class SupportActivityCoroutine(private val activity: SupportActivity, private val mode: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        when (mode) {
            0 -> {
                val state = activity.viewModelDelegate.value.eventFlow
                FlowUtils.collect(state, TripSuspendTask(activity, null, 9))
            }
            else -> {
                // Passes the activity lifecycle, the STARTED state and a new mode-0 instance, so
                // collecting events depends on that lifecycle state.
                ShareStartedHelper.repeatOnLifecycleState(
                    activity.lifecycle,
                    androidx.lifecycle.Lifecycle.State.STARTED,
                    SupportActivityCoroutine(activity, 0)
                )
            }
        }
    }
}
