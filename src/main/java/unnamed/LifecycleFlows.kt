/*
 * Gives Java callers a static form of androidx flowWithLifecycle, which collects the flow only
 * while the lifecycle is at least minActiveState.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/** The hand-written collectors' name for androidx's flowWithLifecycle (AuthorizationStateCollector). */
object LifecycleFlows {
    @JvmStatic
    fun <T> withLifecycle(flow: Flow<T>, lifecycle: Lifecycle, minActiveState: Lifecycle.State): Flow<T> =
        flow.flowWithLifecycle(lifecycle, minActiveState)
}
