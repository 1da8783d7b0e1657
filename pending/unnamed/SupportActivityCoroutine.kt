package unnamed

import com.priravik.feature.support.SupportActivity

class SupportActivityCoroutine(private val activity: SupportActivity, private val mode: Int) : suspend (ze1) -> Unit {

    override suspend fun invoke(coroutineScope: ze1) {
        when (mode) {
            0 -> {
                val state = (activity.viewModelDelegate.value as SupportViewModel).eventFlow
                FlowExtensions.collect(state, TripSuspendTask(activity, null, 9))
            }
            else -> {
                // Hands a mode-0 instance, which collects the view model's event flow, to
                // repeatOnLifecycleState with STARTED.
                ShareStartedHelper.repeatOnLifecycleState(
                    activity.activityLifecycle,
                    androidx.lifecycle.Lifecycle.State.STARTED,
                    SupportActivityCoroutine(activity, 0)
                )
            }
        }
    }
}
