/*
 * Sends a POST for one id to an endpoint chosen by variant, through the parent's API client with
 * retry. The pattern is formatted with the id, passed through the resolver, and paired with
 * headers built from params.
 */
package unnamed

import unnamed.HostResolver as UrlResolver

class CacheEntryUploader(
    private val parent: CacheSource,
    private val id: Long,
    private val params: String,
    private val variant: Int,
) {

    private val owner: HttpMethod get() = HttpMethod.POST

    // each variant formats the id into its own endpoint pattern
    private val urlPattern: String
        get() = when (variant) {
            0 -> PrimaryEndpoint.instance.pattern
            1 -> SecondaryEndpoint.instance.pattern
            else -> TertiaryEndpoint.instance.pattern
        }

    suspend fun beginUpload() {
        val client = parent.apiClient.value
        // The pattern must hold a format specifier that accepts a Long, or String.format throws.
        val url = String.format(urlPattern, id)
        val resolved = parent.urlResolver.value.queryHostCandidate(url)
        val headers = CacheSource.buildHeaders(params)
        val request = Request2(
            owner,
            resolved,
            headers = headers,
        )
        client.executeWithRetry(request, 0)
    }
}
