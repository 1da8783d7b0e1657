/*
 * Fetches one page of content with a GET request and parses the response body into an untyped
 * value, returning null when parsing fails.
 */
package unnamed

class PageLoadJob(
    private val deps: PageDependencies,
    private val pageNumber: Int,
    private val title: String,
    private val timestamp: Long,
) {
    suspend fun run(): Any? {
        val baseUrl = deps.settings.value.baseUrl()
        val requestInfo = PageRequestInfo(pageNumber, title)
        val api = deps.api.value
        val resolver = deps.resolver.value
        // The page endpoint's format string takes the base URL and the timestamp as its two
        // arguments, and the resolver then turns the formatted string into the final URL.
        val url = resolver.resolve(String.format(Endpoints.page.urlFormat, baseUrl, timestamp))

        val response = api.execute(
            Request2(
                HttpMethod.GET,
                url,
                requestInfo = requestInfo,
                headers = Endpoints.page.headers
            ),
            0
        )

        // Parse errors are logged and turn into a null result
        return runCatching {
            // The inner runCatching captures parse errors so they can be logged before being
            // dropped, and the outer one keeps any remaining failure from escaping run.
            val parsed = runCatching {
                GsonHelper.gson.fromJson<Any>(response.body, PageContentTypeToken().type)
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }
}

/** PageLoadJob's sources: the pages' base URL, the network router and the host resolver, each taken on first use. */
class PageDependencies(val settings: Lazy<PageSettings>, val api: Lazy<NetworkRouter>, val resolver: Lazy<HostResolver>)

interface PageSettings {
    fun baseUrl(): String
}

/** The page asked for: its number and title, sent as the request's query. */
class PageRequestInfo(val pageNumber: Int, val title: String)

/** A page's content as Gson reads it, untyped. */
class PageContentTypeToken : com.google.gson.reflect.TypeToken<Any>()

// The router's and resolver's calls under the names the job uses: a request with retries, a path made a URL at the host.
private suspend fun NetworkRouter.execute(request: Request2, retries: Int) = executeWithRetry(request, retries)
private suspend fun HostResolver.resolve(path: String) = queryHostCandidate(path)
private fun Request2(method: HttpMethod, url: String, requestInfo: PageRequestInfo, headers: Map<String, String>) =
    Request2(method, url, mapOf("page" to requestInfo.pageNumber, "title" to requestInfo.title), headers)
