package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.Duration

/** kotlinx delay on behalf of a hand-written state machine: COROUTINE_SUSPENDED, or Unit when it needs no wait. */
object DelayUtils {
    @JvmStatic
    fun delay(millis: Long, continuation: Continuation<*>): Any? = resume(continuation) { kotlinx.coroutines.delay(millis) }

    @JvmStatic
    fun delayFor(duration: Duration, continuation: Continuation<*>): Any? = resume(continuation) { kotlinx.coroutines.delay(duration) }

    @Suppress("UNCHECKED_CAST")
    private fun resume(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
