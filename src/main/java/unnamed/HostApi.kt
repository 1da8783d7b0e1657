package unnamed

import com.google.gson.JsonParseException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Finds the backend host and builds URLs on it. The candidates are the saved host
 * (preference last_checked_host) and then the bundled hosts; each is probed in turn through
 * [HostResolverImpl.resolveHost], which keeps and saves the first that answers. This is the lookup
 * SuspendStateDispatcher.resolveHost spells out, less its debug custom-host switches.
 */
class HostApi(val resolver: HostResolverImpl) {

    private val lock = Mutex()

    /** The URL of [path] under the host's Services/Public.svc/, or "" while no host answers. */
    suspend fun query(path: String): String {
        val host = host() ?: return ""
        return host + SERVICE + path
    }

    /** Asks [serviceUrl] (a host's Services/Public.svc/) for its URLs; null when it doesn't answer. */
    suspend fun fetchHosts(serviceUrl: String): HostResponse? {
        val router = resolver.factory.get() as NetworkRouter
        val response = router.executeWithRetry(Request2(HttpMethod.GET, serviceUrl + ServiceSuffixes.publicSvc.value))
        if (!response.isSuccessful()) return null
        return try {
            GsonHelper.gson.fromJson(response.body, HostResponse::class.java)
        } catch (e: JsonParseException) {
            logError(e)
            null
        }
    }

    private suspend fun host(): String? = lock.withLock {
        resolver.cachedHostUrl?.takeIf { it.isNotBlank() }?.let { return@withLock it }
        val saved = resolver.messaging.get().values[LAST_CHECKED_HOST] as String?
        val candidates = listOfNotNull(saved?.takeIf { it.isNotBlank() }) + resolver.loadBundledHosts()
        for (candidate in candidates.distinct()) {
            val host = resolver.resolveHost(resolver.normalizeHostUrl(candidate))
            if (host != null) return@withLock host
        }
        // As SuspendStateDispatcher.resolveHost does: no candidate answers, so the saved host is dropped.
        resolver.messaging.get().put(PreferenceKey(LAST_CHECKED_HOST), "")
        null
    }

    private companion object {
        const val SERVICE = "Services/Public.svc/"
        const val LAST_CHECKED_HOST = "last_checked_host"
    }
}
