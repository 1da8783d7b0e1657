/*
 * Fetches and decodes data for key, using fetch when variant is 0 and fetchAlternative for any
 * other value.
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class SuspendJob(
    private val variant: Int,
    private val state: OrderChangeState,
    private val key: String
) {
    /**
     * Any failure other than cancellation, including a failed RemoteResponse cast, is logged to
     * scope and yields null.
     */
    suspend fun run(scope: CoroutineScope): Any? = runCatching {
        val service = state.getService()
        when (variant) {
            0 -> ChatNavigator.Default.decode(
                service.fetch(key) as RemoteResponse,
                Gson()
            )
            else -> ChatNavigator.Default.decode(
                service.fetchAlternative(key) as RemoteResponse,
                Gson()
            )
        }
    }.onFailure { if (it is CancellationException) throw it }
        .also { it.exceptionOrNull()?.let { AppLog.logError(scope, it) } }.getOrNull()
}
