package unnamed

import android.content.Context
import android.content.ContextWrapper
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseViewModel {

    lateinit var ref: ContextRef
    @JvmField
    var job: CompletableJob = kotlinx.coroutines.Job()
    lateinit var scope: CoroutineScope

    fun attach(context: ActivityContext, scope: CoroutineScope) {
        // ActivityContext must be a ContextWrapper here, or this cast throws ClassCastException.
        ref = ContextRef(context as ContextWrapper)
        this.scope = scope
    }

    suspend fun loadString(textRes: Int): String = runCatching {
        // A cleared reference cancels the lookup; any failure falls back to an empty string
        val activity = suspendCoroutineUninterceptedOrReturn<Any> { continuation ->
            Preconditions.checkNotNull(continuation)
            ref.reference.get() ?: throw CancellationException()
        } as ActivityContext

        // A context whose isAlive is false is treated like a cleared reference, so the result is
        // an empty string.
        val context: Context? = activity.takeIf { it.isAlive }?.context

        context?.getString(textRes) ?: ""
    }.getOrDefault("")

    suspend fun runOnMain(block: suspend CoroutineScope.() -> Unit) {
        // Suspends the caller until block finishes on the main thread.
        withContext(Dispatchers.Main) {
            block()
        }
    }

    fun launchIn(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
        // Uses the given scope, not this.scope, and returns without waiting for block.
        scope.launch {
            block()
        }
    }

    /** Launches [block] in this view model's scope; before attach (an init block), on its own job on the main thread. */
    fun launch(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job =
        (if (::scope.isInitialized) scope else CoroutineScope(job + Dispatchers.Main)).launch(context, start, block)

    /** The scope the view model works in: the attached one, else its own job on the main thread, as launch uses. */
    fun workScope(): CoroutineScope = if (::scope.isInitialized) scope else CoroutineScope(job + Dispatchers.Main)

    /** Launches [block] in [scope] (MainScreenViewModel's Java form). */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /** Starts the view model's own work once its state is in place (TripOrderPresenter: the trip's tariffs); nothing by default. */
    open fun start() {}
}
