package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** Time limits of the location source's calls (FusedLocationProviderImpl): null when [millis] pass first. */
object TimeoutUtils {
    suspend fun <T> runWithTimeout(millis: Long, block: suspend CoroutineScope.() -> T): T? =
        withTimeoutOrNull(millis, block)
}
