package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Seals the analytics X-Payload header (AnalyticsNetworkClient): SuspendActionContinuation kind 23. */
object RequestSender {
    /** The client id sealed with the pre-shared key, Base64; throws on a blank key or client id. */
    suspend fun sendRequest(psk: String?, clientId: String?): String? =
        withContext(Dispatchers.Default) {
            SuspendActionContinuation(psk, clientId, null, 23).invokeSuspend(Unit) as String?
        }
}
