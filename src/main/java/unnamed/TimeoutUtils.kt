package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/** Time limits of the location source's calls (FusedLocationProviderImpl): null when [millis] pass first. */
object TimeoutUtils {
    /** [block] is a compiled suspend lambda (scope, continuation), as the callers build it. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> runWithTimeout(millis: Long, block: Function2<Any?, Any?, Any?>): T? =
        withTimeoutOrNull(millis, block as suspend CoroutineScope.() -> T)

    /** [block] under [timeout], as a frame calls it with its own [continuation] (HostsLoader): past it, TimeoutCancellationException. */
    @Suppress("UNCHECKED_CAST")
    fun withTimeoutOf(timeout: Duration, block: Function2<Any?, Any?, Any?>, continuation: Continuation<*>): Any? =
        (suspend { withTimeout(timeout, block as suspend CoroutineScope.() -> Any?) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
