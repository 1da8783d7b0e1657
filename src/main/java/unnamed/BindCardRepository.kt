package unnamed

/** The card binding request of a fastadd* link (DataSourceRepository.handleDeepLink): Success holds a BindCardInfo. */
interface BindCardRepository {
    suspend fun requestBindCard(type: PaymentMethodType): CalculationResult
}

/** Where a card is bound: the page, whether the app's web view opens it, and the url that ends it. */
data class BindCardInfo(val url: String, val isEnabled: Boolean, val shape: String?)

/**
 * The in-app page of a card binding (handleDeepLink): a WebViewRequest with the page's url, its title and
 * post params; [defaults] is the call's default-argument mask (query params, headers and back navigation
 * keep their defaults).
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
