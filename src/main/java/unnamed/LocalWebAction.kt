package unnamed

/**
 * The in-app page of a card binding (DataSourceRepository.handleDeepLink): a WebViewRequest with the page's
 * url, its title and post params (AcquiringInfo.postParameter); [defaults] is the call's default-argument
 * mask (query params, headers and back navigation keep their defaults).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun LocalWebAction(
    url: String,
    customTitle: String,
    postParams: String?,
    queryParams: Map<String, String>?,
    headers: Map<String, String>?,
    defaults: Int,
): WebViewRequest = WebViewRequest(url, customTitle, postParams ?: "", queryParams ?: emptyMap(), headers ?: emptyMap())
