/*
 * Fetches a response body in two suspending steps: the host resolver turns the request parameters
 * into a URL, then the network router runs a GET with retry and the response body is returned.
 * Both dependencies are lazy, so neither is created before the first fetch.
 */
package unnamed

import unnamed.LocationSource as DependencySource

/** Resolves the request URL for a query and executes it through the network router. */
class ResponseFetcher(
    requestProvider: DependencySource,
    requesterProvider: DependencySource,
) {

    /**
     * Resolves to the host resolver on first read; fetch expects it to be a HostResolverImpl.
     */
    @JvmField
    val hostResolver: Lazy<Any?> = requestProvider

    @JvmField
    val networkRouter: Lazy<Any?> = requesterProvider

    suspend fun fetch(requestParams: String?): String {
        // The GET request is built with an empty header map.
        val headers = LinkedHashMap<String, String>()
        val router = networkRouter.value as NetworkRouter
        val resolver = hostResolver.value as HostResolver
        // The cast fails with ClassCastException unless the resolver is a HostResolverImpl.
        val url = (resolver as HostResolverImpl).queryHostCandidate(requestParams.orEmpty())
        val request = Request2(HttpMethod.GET, url, headers = headers)
        return router.executeWithRetry(request, 0).body
    }
}
