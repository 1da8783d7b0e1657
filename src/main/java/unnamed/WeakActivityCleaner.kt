/*
 * Sets or clears weak activity references held in the owner's eventFlow and stateFlow, with branch
 * choosing the flow and the operation. Branches 1 and 2 store the activity, while 0 and any other
 * value clear it.
 */
package unnamed

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

class WeakActivityCleaner(
    val owner: ScopedStateHolder,
    val activity: Activity,
    val branch: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (branch) {
            // Clears the stored activity only if it is still the given one
            0 -> {
                val eventFlow = owner.eventFlow
                val currentActivity = eventFlow.value as WeakReference<Activity>?
                if (currentActivity?.get() == activity) {
                    eventFlow.emit(null)
                }
            }

            1 -> {
                owner.eventFlow.emit(WeakReference(activity))
            }

            2 -> {
                owner.stateFlow.emit(WeakReference(activity))
            }

            else -> {
                val weakActivity = owner.stateFlow
                // Uses the same guard as branch 0, here for stateFlow; a reference whose activity
                // was already collected yields null and is left in place.
                val currentActivity = weakActivity.value as WeakReference<Activity>?
                if (currentActivity?.get() == activity) {
                    weakActivity.emit(null)
                }
            }
        }
    }
}
