/*
 * Resolves the API host URL. resolveHost asks hostCache for hosts under a city path and turns the
 * reply into a primary and secondary pair through resolvePublicEndpoint. It normalizes both with
 * normalizeHostUrl; when the primary is valid, it caches it, passes the secondary to
 * availabilityGate's queryState, and may save the primary in preferences. loadBundledHosts falls
 * back to a hosts.json asset keyed by location and region. AllowHttpFlag decides everywhere
 * whether http: is kept or upgraded to https:, and the volatile fields let IO-thread reads see
 * writes from other threads.
 */
package unnamed

import dagger.Lazy
import kotlinx.coroutines.sync.Mutex

import android.content.Context
import android.webkit.URLUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.URL
import kotlin.time.Duration.Companion.seconds
import unnamed.DeepLinkStore as KeyValueStore
import unnamed.LogScope
import unnamed.StringStateHolder

class HostResolverImpl(
    val factory: Lazy<*>,
    val availabilityGate: Lazy<StringStateHolder>,
    val featureFlagSource: Lazy<LogScope>,
    val networkConnectionObserver: Lazy<RegionSource>,
    val launchPolicyFactory: Lazy<*>,
    val messaging: Lazy<KeyValueStore>,
    val security: Lazy<*>,
    val locationProvider: Lazy<LocationProvider>,
    val dataCache: Lazy<*>,
    val synchronizer: Lazy<*>,
    val context: Context
) : HostResolver, RequestContext {

    @Volatile
    var hostCache: HostApi? = HostApi(this)

    @Volatile
    var cachedHostUrl: String? = null

    /** The network's info (a NetworkInfoProvider) and the HTTP client (NetworkRouter) the datacenter lookup takes (CoroutineTripLoader 2); nothing sets them yet. */
    lateinit var networkInfoProvider: Lazy<*>
    lateinit var httpClientProvider: Lazy<*>

    /** The city the next host lookup is for, as HelloSender resets it when the rider's city changed; nothing reads it yet. */
    @Volatile
    var hostCacheEntry: HostCacheEntry? = null

    val lock = Mutex()

    /**
     * Returns null when hostCache is null or the normalized primary is not parseable by OkHttp;
     * normalizeHostUrl yields "" for invalid input, and "" always fails toHttpUrlOrNull.
     */
    suspend fun resolveHost(cityCode: String?): String? {
        val candidate = withContext(Dispatchers.IO) {
            hostCache?.fetchHosts(cityCode + "Services/Public.svc/")?.let { resolvePublicEndpoint(it) }
        }

        val normalized = candidate?.let { it.resolver.normalizeHostUrl(it.primary) }.orEmpty()
        val host = normalized.takeIf { normalized.toHttpUrlOrNull() != null }

        return host?.also {
            cachedHostUrl = it
            val secondary = candidate?.let { pair -> pair.resolver.normalizeHostUrl(pair.secondary) }.orEmpty()
            // The secondary is stored even when blank; a blank one also logs an analytics event,
            // and any failure while logging is caught so it never aborts resolution.
            availabilityGate.get().queryState.value = secondary
            if (secondary.isBlank()) {
                runCatching {
                    FirebaseAnalytics.getInstance(context).logEvent("analyticsTransferEmptyHost", null)
                }.onFailure { this@HostResolverImpl.logError(it) }
            }
            // isEnabled returns a nullable value, so the host is saved when the flag is false or
            // null.
            if (featureFlagSource.get().isEnabled(SkipHostSaveFlag) != true) {
                messaging.get().put(
                    PreferenceKey("last_checked_host"),
                    normalized
                )
            }
        }
    }

    /**
     * Resets both the local cache and the gate's query state; the gate gets "" rather than null.
     */
    fun clearCachedHost() {
        cachedHostUrl = null
        availabilityGate.get().queryState.value = ""
    }

    fun resolvePublicEndpoint(source: HostResponse): HostUrlPair {
        val endpoint = if (featureFlagSource.get().isEnabled(AllowHttpFlag) == true) {
            HostUrlPair(
                this,
                source.publicUrl.orEmpty(),
                source.siteBase.orEmpty()
            )
        } else {
            val publicUrl = source.publicUrl.orEmpty().replace("http:", "https:")
            val siteBase = source.siteBase.orEmpty().replace("http:", "https:")
            HostUrlPair(this, publicUrl, siteBase)
        }
        return endpoint
    }

    suspend fun loadBundledHosts(): List<String> {
        // Location lookup is capped at 5 seconds; on timeout lat and lon stay null, and an
        // unparsable region id falls back to 0.
        val geoPoint = withTimeoutOrNull(5.seconds) { locationProvider.get().getLastLocation() }
        val lat: Double? = geoPoint?.latitude
        val lon: Double? = geoPoint?.longitude
        val regionId = networkConnectionObserver.get().getRegionId()?.toIntOrNull() ?: 0

        val assetKey = withContext(Dispatchers.IO) {
            hostsKeyFor(lat, lon, regionId, context)
        }

        // A blank key, an unreadable asset or malformed JSON each yield an empty list, as does a
        // key missing from the map.
        if (assetKey.isBlank()) return emptyList()

        val jsonContent = try {
            context.assets.open("hosts.json").bufferedReader().use { it.readText() }
        } catch (t: Throwable) {
            logError(t)
            return emptyList()
        }

        val map = jsonContent.let {
            runCatching {
                Gson().fromJson<Map<String, List<String>>>(
                    it,
                    object : TypeToken<Map<String, List<String>>>() {}.type
                )
            }.getOrNull()
        } ?: return emptyList()

        // Invalid entries normalize to "" and stay in the list rather than being dropped.
        return map[assetKey].orEmpty().map { normalizeHostUrl(it) }
    }

    suspend fun checkHostReachable(url: String?): Boolean {
        val probe = normalizeHostUrl(url)
            .takeIf { it.toHttpUrlOrNull() != null }
            ?.plus("Services/Public.svc/")
            .orEmpty()

        if (probe.isBlank()) return false

        return queryHostCandidate("") == probe
    }

    override suspend fun queryHostCandidate(path: String): String =
        withContext(Dispatchers.IO) {
            hostCache?.query(path).orEmpty()
        }

    fun normalizeHostUrl(url: String?): String {
        if (url.isNullOrBlank()) return ""

        // Remove JSON escaping first
        var normalized = url.replace("\\", "").replace("\"", "")
            .let { if (it.endsWith("/")) it else "$it/" }

        val hasScheme = URLUtil.isNetworkUrl(normalized)
        val enableHttp = featureFlagSource.get().isEnabled(AllowHttpFlag) == true

        normalized = if (!hasScheme) {
            if (enableHttp) "http://$normalized" else "https://$normalized"
        } else if (enableHttp) {
            normalized
        } else normalized.replace("http:", "https:")

        // Validate final form with URI, but do not return URI string itself
        return try {
            val uri = URL(normalized).toURI() // throws on invalid
            // Parsing is used only as a check: a null or blank host, or any thrown parse error
            // (which is logged), yields "".
            uri.host?.takeIf { it.isNotBlank() }?.let {
                normalized
            }.orEmpty()
        } catch (t: Throwable) {
            logError(t)
            ""
        }
    }

    /** The stored preferences the hosts link writes its hosts to (runHostsAction). */
    val hostsStorage: Lazy<KeyValueStore> get() = messaging

    /** After new hosts are stored: the cached host is dropped, so the next request resolves anew. */
    fun reloadHosts() = clearCachedHost()

    /** runHostsAction's wait before the main screen opens: a host is resolved anew, as the next request would. */
    suspend fun awaitReady() {
        HostApi(this).query("")
    }

    // a city change (CityResolver.submitCityQuery) as HelloSender's retry does it:
    // the cache entry is set to the request's city with its host unknown and the cached host dropped, so
    // the next request picks a host for that city.
    var pendingRequest: HostRequest? = null

    fun resolve() {
        val request = pendingRequest ?: return
        hostCacheEntry = HostCacheEntry(isHostConfirmed = null, cachedHost = null, cityId = request.shortLabel, cityName = request.shortCode)
        clearCachedHost()
    }
}

/** A host cache entry: the city, its host and whether that host was confirmed (null: unknown). */
data class HostCacheEntry(val isHostConfirmed: Boolean?, val cachedHost: String?, val cityId: Int, val cityName: String)
