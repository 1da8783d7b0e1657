package unnamed

/**
 * A page for the in-app web view: its [url], an optional [customTitle], the form body to POST
 * ([postParams], empty for a GET), extra [queryParams] and [headers], and whether the back button
 * walks the page history ([allowNavigationBack]). WebViewRequest("") is the empty request.
 */
data class WebViewRequest @JvmOverloads constructor(
    val url: String,
    val customTitle: String = "",
    val postParams: String = "",
    val queryParams: Map<String, String> = emptyMap(),
    val headers: Map<String, String> = emptyMap(),
    val allowNavigationBack: Boolean = false
)
