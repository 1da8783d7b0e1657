package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Startup jobs of SP ids 197, 211, 239, 245 and 256, one constructor per shape the graph builds.
 * The (scope, context, source) shape (SP 197, over the current-screen tracker ScopedStateHolder) is
 * StartupTaskLambda 8's holder (TaskHolder there): its execute registers the tracker's activity
 * callbacks once, in [context]; kind 1 (SP 211, over DebugSettings) is task 16, the log setup; the app's start runs
 * both. The other shapes' tasks stand nowhere yet.
 */
class CoroutineJobRunner : SuspendExecutor {
    /** The dependency the job's task resolves (StartupTaskLambda reads it as scopedState). */
    val scopedState: LocationSource?
    val context: CoroutineContext
    private val task: Int

    constructor(scope: CoroutineScope, context: CoroutineContext, source: LocationSource) {
        this.context = context
        scopedState = source
        task = 8
    }

    constructor(context: CoroutineContext, source: LocationSource, kind: Int) {
        this.context = context
        scopedState = source
        // Kind 1 (SP 211, over DebugSettings) is StartupTaskLambda 16, the log setup.
        task = if (kind == 1) 16 else -1
    }

    constructor(context: CoroutineContext, first: LocationSource, second: LocationSource) {
        this.context = context
        scopedState = null
        task = -1
    }

    /** Runs the job's task in [context]; a shape whose task stands nowhere (task -1) has nothing to run. */
    override suspend fun execute() {
        if (task != -1) CoroutineLauncher.withContext(context, StartupTaskLambda(this, null, task))
    }
}
