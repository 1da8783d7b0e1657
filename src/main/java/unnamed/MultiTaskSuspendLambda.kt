package unnamed

import unnamed.Success as SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.NetworkDiagnostics as TaskHost

/**
 * kind picks the action. value serves as a byte, an action id, a selection, a task argument or a
 * position.
 */
class MultiTaskSuspendLambda(
    private val target: Any?,
    private val value: Int,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> {
                val host = target as TaskHost
                // Suspends until the task's completion listener resumes it
                suspendCancellableCoroutine<Unit> { continuation ->
                    host.taskProvider.fetchAndActivate()
                        .addOnCompleteListener(TaskCompletionListener(host, value, continuation, 7))
                }
            }
        }
    }
}
