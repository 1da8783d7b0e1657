package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/** Flow helpers: first values (also for the hand-written state machines), launching, read-only views. */
object FlowUtils {
    /**
     * The first value of [flow] on behalf of the suspended caller [continuation]: returns
     * COROUTINE_SUSPENDED, or the value when it came at once. An empty flow fails with NoSuchElementException.
     */
    @JvmStatic
    fun first(flow: Flow<*>, continuation: Continuation<*>): Any? = resume(continuation) { flow.first() }

    /** As [first], with null for a flow that completes empty. */
    @JvmStatic
    fun firstOrNull(flow: Flow<*>, continuation: Continuation<*>): Any? = resume(continuation) { flow.firstOrNull() }

    @JvmName("awaitFirstOrNull")
    suspend fun firstOrNull(flow: Flow<*>): Any? = flow.firstOrNull()

    suspend fun awaitFirst(flow: Flow<*>): Any? = flow.first()

    /** Collects [flow] in the scope of [owner]: a scope, a view model or a lifecycle owner. */
    @JvmStatic
    fun launchIn(flow: Flow<*>, owner: Any): Job = CollectHelper.launchIn(flow, owner)

    fun <T> collectIn(flow: Flow<T>, scope: CoroutineScope, action: suspend (T) -> Unit): Job =
        scope.launch { flow.collect { action(it) } }

    fun <T> fromState(liveData: LiveData<T>): Flow<T> = liveData.asFlow()

    /** A channel's values as a flow (each value goes to one collector). */
    @JvmStatic
    fun <T> asFlow(channel: ReceiveChannel<T>): Flow<T> = channel.receiveAsFlow()

    @JvmStatic
    fun <T> readOnly(flow: MutableStateFlow<T>): StateFlow<T> = flow.asStateFlow()

    /** Collects [flow] into a hand-written suspend lambda: [action] is called with each value and the continuation. */
    suspend fun collect(flow: Flow<*>, action: Function2<Any?, Any?, Any?>) = flow.collect { value ->
        suspendCoroutineUninterceptedOrReturn<Any?> { action.invoke(value, it) }
    }

    /**
     * Runs the suspend [block] on behalf of a hand-written state machine [continuation]: returns
     * COROUTINE_SUSPENDED, or the block's result when it finished at once.
     */
    @JvmStatic
    fun call(continuation: Continuation<*>, block: suspend () -> Any?): Any? = resume(continuation, block)

    @Suppress("UNCHECKED_CAST")
    private fun resume(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
