package unnamed

import android.content.Context

/** SuspendCaseLambda 20's source (issue 36): prepare: Unit, or COROUTINE_SUSPENDED and [continuation] resumes. */
interface StartupCoordinator {
    fun prepare(context: Context, continuation: CoroutineContinuation): Any?
}
