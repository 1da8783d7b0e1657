package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** Time limits of the location source's calls (FusedLocationProviderImpl): null when [millis] pass first. */
object TimeoutUtils {
    /** [block] is a compiled suspend lambda (scope, continuation), as the callers build it. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> runWithTimeout(millis: Long, block: Function2<Any?, Any?, Any?>): T? =
        withTimeoutOrNull(millis, block as suspend CoroutineScope.() -> T)
}
