package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.gson.JsonParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex

/**
 * Finds the backend host and builds URLs on it. The candidates are the saved host
 * (preference last_checked_host), the hosts an addhost link added (preference hosts), remote
 * config's hosts (HostsLoader, which fetches the config first) and then the bundled hosts; each is
 * probed in turn through [HostResolverImpl.resolveHost], which keeps and saves the first that
 * answers. The lookup is SuspendStateDispatcher.resolveHost over [resolver] (with its debug
 * custom-host switches): [loadHosts] and [findAvailableHost] are its candidates and its probe. It
 * is also the HostsSource HostsLoader reads.
 */
class HostApi(val resolver: HostResolverImpl) {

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

    private suspend fun host(): String? = SuspendStateDispatcher(null, 0).resolveHost(resolver).takeIf { it.isNotBlank() }

    /** The candidates, in the order they are tried (resolveHost's loadHosts). */
    suspend fun loadHosts(): List<String> {
        val saved = resolver.messaging.get().values[LAST_CHECKED_HOST] as String?
        val added = (resolver.messaging.get().values["hosts"] as? Collection<*>).orEmpty().map { it.toString() }
        val region = resolver.networkConnectionObserver.get().getRegionId()
        @Suppress("UNCHECKED_CAST")
        val remote = CoroutineLauncher.withContext(Dispatchers.IO, HostsLoader(this, region, null, java.util.Locale.getDefault().language, null)) as List<String>
        return (listOfNotNull(saved?.takeIf { it.isNotBlank() }) + added + remote + resolver.loadBundledHosts()).distinct()
    }

    /** The first of [hosts] that answers, which [HostResolverImpl.resolveHost] keeps and saves; null when none does (resolveHost's findAvailableHost). */
    suspend fun findAvailableHost(hosts: List<String>): String? {
        for (candidate in hosts) {
            val host = resolver.resolveHost(resolver.normalizeHostUrl(candidate))
            if (host != null) return host
        }
        return null
    }

    /** The lock HostsLoader holds while it loads remote config's hosts. */
    val mutex = SuspendLock()

    /** The remote config HostsLoader reads the hosts and hosts_<region> lists from (ThunkDispatcher 26: with its fetch interval set). */
    @Suppress("UNCHECKED_CAST")
    val remoteConfig = lazy(ThunkDispatcher(this, 26) as () -> FirebaseRemoteConfig)

    /**
     * The hosts of a remote-config hosts list (DataListResponse of RCHost): those of the entries
     * of [idBase] and [locale] where given; null when the text isn't such a list.
     */
    fun parseHosts(text: String, idBase: Int?, locale: String?): List<String>? = try {
        GsonHelper.gson.fromJson(text, DataListResponse::class.java)?.getData()
            ?.filter { (idBase == null || it.idBase == idBase) && (locale == null || it.locale == locale) }
            ?.flatMap { it.hosts.orEmpty() }
    } catch (e: JsonParseException) {
        logError(e)
        null
    }

    private companion object {
        const val SERVICE = "Services/Public.svc/"
        const val LAST_CHECKED_HOST = "last_checked_host"
    }
}

/** A mutex as HostsLoader's frame takes it: lock(continuation) suspends until it holds it. */
class SuspendLock : Mutex by Mutex() {
    fun lock(continuation: Continuation<Any?>): Any? = (suspend { lock(owner = null) }).startCoroutineUninterceptedOrReturn(continuation)
}

/** HostsLoader's timed step (kind 27): remote config is fetched and activated before its hosts are read; a failed fetch keeps the values it had. */
class HostsTask(private val source: HostApi, completion: Any?, kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { runInterruptible { runCatching { com.google.android.gms.tasks.Tasks.await(source.remoteConfig.value.fetchAndActivate()) } } })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

// Remote config as HostsLoader reads it: config.lookup(key).asText() is the key's string value.
val FirebaseRemoteConfig.config: FirebaseRemoteConfig get() = this
fun FirebaseRemoteConfig.lookup(key: String): FirebaseRemoteConfigValue = getValue(key)
fun FirebaseRemoteConfigValue.asText(): String = asString()
