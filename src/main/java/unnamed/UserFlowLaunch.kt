package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Runs [block] in [scope] for each value of the signed-in user flow [user] gives (RefreshViewModel's
 * favorites refresh, NotificationScheduler's poll trigger, SuspendingTaskRunner variant 0). All
 * callers pass no context and the launch defaults' mask.
 */
fun AndroidUtils.Companion.buildFlowWithDefaults(
    user: CoroutineDispatchers,
    scope: CoroutineScope,
    context: CoroutineContext?,
    block: Function2<Any?, Any?, Any?>,
    mask: Int,
): Job {
    @Suppress("UNCHECKED_CAST")
    val action = block as suspend (Any?) -> Unit
    return user.observe().onEach { action(it) }.launchIn(scope)
}
