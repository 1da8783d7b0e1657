package unnamed

/**
 * One request to the backend: method, url, query parameters, headers, body and the options that
 * pick the HTTP client.
 */
data class Request2(
    val method: HttpMethod,
    val url: String,
    val query: Map<String, Any?> = emptyMap(),
    val headers: Map<String, String> = emptyMap(),
    val body: Any? = null,
    val options: Map<String, Any?> = emptyMap()
) {
    /** The request's number in the network diagnostics' request log (RequestLogWriter). */
    val requestId: Int get() = System.identityHashCode(this)

    /** The default-arguments form: bits 4, 8, 16 and 32 of [mask] leave query, headers, body and options out. */
    constructor(
        method: HttpMethod,
        url: String,
        query: Map<String, Any?>?,
        headers: Map<String, String>?,
        body: Any?,
        options: Map<String, Any?>?,
        mask: Int
    ) : this(
        method,
        url,
        if (mask and 4 != 0 || query == null) emptyMap() else query,
        if (mask and 8 != 0 || headers == null) emptyMap() else headers,
        if (mask and 16 != 0) null else body,
        if (mask and 32 != 0 || options == null) emptyMap() else options
    )
}
