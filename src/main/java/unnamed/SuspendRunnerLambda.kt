/*
 * Switches to the given coroutine context and runs a StartupTaskLambda there, passing itself, with
 * its four location sources, as the task's owner. caseIndex 0 selects task variant 5 and any other
 * value selects 12.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Runs a task in [context]; [caseIndex] selects which task.
 */
class SuspendRunnerLambda(
    val context: CoroutineContext,
    val first: LocationSource,
    val second: LocationSource,
    val third: LocationSource,
    val fourth: LocationSource,
    val caseIndex: Int,
) : SuspendExecutor {

    /**
     * Suspends until the task finishes inside context, then resumes in the caller's context.
     */
    override suspend fun execute() {
        when (caseIndex) {
            0 -> CoroutineLauncher.withContext(context, StartupTaskLambda(this, null, 5))
            else -> CoroutineLauncher.withContext(context, StartupTaskLambda(this, null, 12))
        }
    }
}
