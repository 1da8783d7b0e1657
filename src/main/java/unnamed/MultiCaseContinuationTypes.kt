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
 * MultiCaseContinuation's owners of blocks 14, 15, 16, 18 and 21, written plain from their lines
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

/*
 * Block 13's names, plain: a loader's config read off the main thread and handed back to it. Its lines chain
 * R8 names (nc7(callable, 0), m12.a(), oc7(single, scheduler), qr1.c(..).a(consumer, null)) in RxJava's shape (a single
 * from a callable, subscribed on a background scheduler, its value to a consumer); RxJava is no dependency of the build
 * and no served jar holds them, so they are written plain here and the names mended in place. ConfigStore is
 * imported as the block's ConfigSource (the built ConfigSource is the remote config's string reader).
 */
interface ConfigLoader {
    val source: Any?
    fun onConfigLoaded(config: Any?)
}

interface ConfigStore {
    fun load(): Any?
}

/** Kind 6: the source's config load. */
class SourceLambdas(private val source: ConfigStore, private val kind: Int) : java.util.concurrent.Callable<Any?> {
    override fun call(): Any? = source.load()
}

/** Kind 17: the loaded config back to its loader. */
class ConsumerLambdas(private val loader: ConfigLoader, private val kind: Int) : java.util.function.Consumer<Any?> {
    override fun accept(value: Any?) = loader.onConfigLoaded(value)
}

class SingleCall(val callable: java.util.concurrent.Callable<*>, val flags: Int)

/** Runs the call on [scheduler]; its value goes to onSuccess, a failure to onError when there is one. */
class ScheduledCall(private val single: SingleCall, private val scheduler: java.util.concurrent.Executor) {
    fun subscribe(onSuccess: java.util.function.Consumer<Any?>, onError: java.util.function.Consumer<Throwable>?) = scheduler.execute {
        runCatching { single.callable.call() }.onSuccess { onSuccess.accept(it) }.onFailure { onError?.accept(it) }
    }
}

