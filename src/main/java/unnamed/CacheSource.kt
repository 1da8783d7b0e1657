package unnamed

/*
 * CacheEntryUploader's source and endpoints (written from its lines): the router and host resolver it
 * posts a cache entry through, the entry's params sent as a header, and its three variants' paths (ours: the
 * first commit names none; %d takes the entry's id). Nothing builds an uploader yet.
 */
class CacheSource(val apiClient: Lazy<NetworkRouter>, val urlResolver: Lazy<HostResolver>) {
    companion object {
        fun buildHeaders(params: String): Map<String, String> = mapOf("params" to params)
    }
}

class CacheEndpoint(val pattern: String)
object PrimaryEndpoint { val instance = CacheEndpoint("api/v1/cache/%d") }
object SecondaryEndpoint { val instance = CacheEndpoint("api/v1/cache/%d/secondary") }
object TertiaryEndpoint { val instance = CacheEndpoint("api/v1/cache/%d/tertiary") }
