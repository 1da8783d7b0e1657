package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspending calls made from the hand-written state machines, which pass their own continuation:
 * each returns COROUTINE_SUSPENDED or the call's result at once.
 */
object SuspendUtils {
    @JvmStatic
    fun delayFor(duration: Duration, continuation: Continuation<*>): Any? = resume(continuation) { delay(duration) }

    @JvmStatic
    fun delayMillis(millis: Long, continuation: Continuation<*>): Any? = resume(continuation) { delay(millis) }

    @JvmStatic
    fun awaitCancellation(continuation: Continuation<*>): Any? = resume(continuation) { awaitCancellation() }

    @JvmStatic
    fun orEmpty(value: String?): String = value ?: ""

    @Suppress("UNCHECKED_CAST")
    internal fun resume(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

/** [FlowCollector.emit] for a state machine that passes its own continuation. */
fun FlowCollector<Any?>.emit(value: Any?, continuation: Continuation<*>): Any? =
    SuspendUtils.resume(continuation) { emit(value) }

/** [SendChannel.send] for a state machine that passes its own continuation. */
fun <E> SendChannel<E>.send(element: E, continuation: Continuation<*>): Any? =
    SuspendUtils.resume(continuation) { send(element) }
