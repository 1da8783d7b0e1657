/*
 * Reports push message actions to a server. Each event starts from a shared parameter map holding
 * the locale and the callback's identifiers, adds its own fields, and is posted on the IO
 * dispatcher. The three dependencies are taken from their providers only on first use.
 */
package unnamed

import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.NetworkRouter

class PushMessageAnalytics(
    apiProvider: Provider<NetworkRouter>,
    storageProvider: Provider<*>,
    settingsProvider: Provider<AccountRepository>
) {

    private val api by lazy { apiProvider.get() }
    private val storage by lazy { storageProvider.get() }
    private val settings by lazy { settingsProvider.get() }

    /**
     * Keys keep insertion order: locale is always put, even as null, after settings.refresh(); id,
     * messageType and orderId follow only when non-null and non-empty.
     */
    fun buildParams(cg: CallbackRef): LinkedHashMap<String, String?> = LinkedHashMap<String, String?>().apply {
        settings.refresh()
        val language = settings.localeInfo.language
        put("locale", language)

        cg.id
            ?.takeIf { it.isNotEmpty() }
            ?.let { put("id", it) }

        cg.messageType
            ?.takeIf { it.isNotEmpty() }
            ?.let { put("messageType", it) }

        cg.orderId
            ?.takeIf { it.isNotEmpty() }
            ?.let { put("orderId", it) }
    }

    /**
     * btnType and data are put even when null, so the map always carries both keys.
     */
    suspend fun sendButtonEvent(cg: CallbackRef, result: String?, detail: String?) {
        val params = buildParams(cg)
            .apply {
                put("btnType", result)
                put("data", detail)
            }
        sendEvent(params)
    }

    suspend fun sendStatusEvent(cg: CallbackRef, detail: String?) {
        val params = buildParams(cg).apply { put("status", detail) }
        sendEvent(params)
    }

    /**
     * The request runs on the IO dispatcher, whatever thread the caller is on.
     */
    private suspend fun sendEvent(params: MutableMap<String, String?>) = withContext(Dispatchers.IO) {
        // storage must be a HostResolver, otherwise this cast throws ClassCastException.
        val url = (storage as HostResolver).queryHostCandidate(PushEventConfig.PATH)
        api.executeWithRetry(Request2(HttpMethod.POST, url, headers = PushEventConfig.HEADERS, body = params))
    }
}
