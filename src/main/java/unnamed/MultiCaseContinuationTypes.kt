package unnamed

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/*
 * MultiCaseContinuation's owners of blocks 14, 15, 16, 18 and 21 (s27/oa), written plain from their lines
 * (nothing in the tree held them; nothing builds these blocks yet).
 */

/** Block 14: the SDKs' start, with the app's context, its environment and the analytics start (lazies). */
interface SdkInitializer {
    val context: Context
    val environment: Lazy<*>
    val analyticsInitializer: Lazy<*>
}

/** Block 15: a scheduler that launches its scheduled step in its own context. */
interface ActionScheduler {
    fun context(): CoroutineContext
    fun launch(context: CoroutineContext, block: suspend (CoroutineScope) -> Unit): Job
    suspend fun runScheduled()
}

/** Block 15's step: the scheduler's scheduled work. */
class SchedulerLambdas(private val scheduler: ActionScheduler, continuation: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scheduler.runScheduled()
}

/** Block 16: a view model that refreshes in one job at a time. */
abstract class RefreshingViewModel : ViewModel() {
    var refreshJob: Job? = null
    abstract suspend fun refresh()
}

/** Block 16's refresh step. */
class RefreshingLambdas(private val viewModel: RefreshingViewModel, continuation: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.refresh()
}

/** Block 16's end of the view model's scope: its refresh job is let go. */
class CompletionLambdas(private val viewModel: RefreshingViewModel, kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        viewModel.refreshJob = null
    }
}

/** Block 18: a scope that reloads, forced or not. */
interface ReloadingScope : CoroutineScope {
    suspend fun reload(force: Boolean)
}

class ReloadTask(private val scope: ReloadingScope, private val force: Boolean, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = scope.reload(force)
}

/** Block 21: a client that follows the app process's lifecycle. */
interface LifecycleAwareClient {
    fun onLifecycleEvent(event: Lifecycle.Event)
}

class ObserverLambdas(private val client: LifecycleAwareClient, kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = client.onLifecycleEvent(event)
}
