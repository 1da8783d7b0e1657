package unnamed

import com.priravik.tea.ReduceResult
import com.priravik.tea.StateUpdate
import com.priravik.tea.Store
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Each instance runs exactly one body chosen by variant. The captured slots are cast to whatever
 * that body expects, so a wrong slot type fails with ClassCastException only when invoked.
 */
@Suppress("UNCHECKED_CAST")
class MultiStateSuspendLambda(
    private val capturedA: Any?,
    private val capturedB: Any?,
    private val capturedC: Any?,
    private val variant: Int,
) : suspend (Any?) -> Any? {

    /**
     * Leaves capturedA null, so it only suits variants that never read capturedA.
     */
    constructor(capturedB: Any?, capturedC: Any?, variant: Int) : this(null, capturedB, capturedC, variant)

    /**
     * Leaves capturedA and capturedB null, so it only suits variants that read capturedC alone.
     */
    constructor(capturedC: Any?, variant: Int) : this(null, null, capturedC, variant)

    override suspend fun invoke(receiver: Any?): Any? = when (variant) {
        5 -> openNextScreen()
        11 -> completeDeferred(receiver as CoroutineScope)
        13 -> collectStarted()
        14 -> collectResumed()
        15 -> runStore(receiver as CoroutineScope)
        else -> Unit
    }

    private suspend fun openNextScreen(): Any? {
        val activity = capturedB as RequiredProfileActivity
        val router = activity.navigationRouter
        val intent = router.resolveIntent(activity.intent, capturedC as RequiredProfileActivity)
        activity.startActivity(intent)
        activity.finish()
        return Unit
    }
    /**
     * Kotlin's runCatching also catches CancellationException, so every throwable from the block,
     * cancellation included, completes the deferred instead of propagating here.
     */
    private suspend fun completeDeferred(scope: CoroutineScope): Any? {
        val deferred = capturedB as CompletableDeferred<Any?>
        val block = capturedC as suspend CoroutineScope.() -> Any?
        val result = runCatching { block(scope) }
        val error = result.exceptionOrNull()
        if (error == null) {
            deferred.complete(result.getOrNull())
        } else {
            deferred.completeExceptionally(error)
        }
        return Unit
    }

    private suspend fun collectStarted(): Any? {
        val state = (capturedA as Store).state
        // Collection pauses when the lifecycle drops below STARTED and resumes when it returns.
        // This call suspends until the lifecycle is destroyed or the scope is cancelled.
        state.flowWithLifecycle(capturedB as Lifecycle, Lifecycle.State.STARTED)
            .collect(CallbackAdapter(capturedC as (Any?) -> Unit, 0))
        return Unit
    }

    private suspend fun collectResumed(): Any? {
        val source = capturedA as Flow<Any?>
        source.flowWithLifecycle(capturedB as Lifecycle, Lifecycle.State.RESUMED)
            .collect(CallbackAdapter(capturedC as (Any?) -> Unit, 1))
        return Unit
    }

    private suspend fun runStore(scope: CoroutineScope): Any? {
        val store = capturedC as Store
        // Messages are processed one at a time until the scope is cancelled. receive suspends
        // while the channel is empty.
        while (scope.isActive) {
            val message = store.messages.receive()
            val reducer = store.reducer
            val state = store.state
            val update = StateUpdate(state.value)
            reducer.reduce(update, message)
            val result = ReduceResult(update.state, update.commands, update.effects)
            val newState = result.state
            // The new state is published before any command or effect runs, so handlers see it. A
            // null state leaves the current value in place.
            if (newState != null) {
                state.value = newState
            }
            for (command in result.commands) {
                store.commandHandler.handle(command)
            }
            for (effect in result.effects) {
                store.effects.emit(effect)
            }
        }
        return Unit
    }
}
