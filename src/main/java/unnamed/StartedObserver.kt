/*
 * Resumes a suspended continuation when a lifecycle event finds its owner at least STARTED, so a
 * coroutine can wait for a started screen.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [continuation] once its lifecycle reaches STARTED (CommonUtils2.awaitAtLeastStarted). */
class StartedObserver(private val continuation: CancellableContinuation<Unit>, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Later events such as ON_RESUME also pass the state check, so isActive keeps a resumed or
        // cancelled continuation from being resumed again.
        if (source.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
