package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SuspendActionContinuation 7's launcher: the task runs in [scope] on the given dispatcher; with mask bit 2 set the
 * start is the default one, as launchDefault reads its mask.
 */
object CoroutineLaunchers {
    fun launchOn(dispatcher: CoroutineDispatcher, scope: CoroutineScope, start: CoroutineStart?, task: BackgroundSyncTask, mask: Int): Job =
        scope.launch(dispatcher, if ((mask and 2) != 0) CoroutineStart.DEFAULT else start!!) { task(this) }
}
