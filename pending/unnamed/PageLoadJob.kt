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
