package unnamed

import android.content.Context
import android.view.View

/** SuspendCaseLambda 20's source: prepare: Unit, or COROUTINE_SUSPENDED and [continuation] resumes. */
interface StartupCoordinator : StartupServices {
    fun prepare(context: Context, continuation: CoroutineContinuation): Any?

    /** Case 21's state store and refresher, and the view update it runs on main. */
    val stateStore: StartupStateStore
    val refresher: SyncService
    fun updateView(view: View, refreshed: Boolean)
}
