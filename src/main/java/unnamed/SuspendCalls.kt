package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Calls a suspend function on behalf of a caller that holds its continuation (function references, state machines). */
object SuspendCalls {
    /** The result of [block], or COROUTINE_SUSPENDED, after which [continuation] gets it. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun call(continuation: Any?, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
