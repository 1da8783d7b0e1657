package unnamed

/**
 * A quick-address step's outcome, which the order screens act on (OrderPanelObserver 21,
 * OrderServiceActionHandler 16): a web page to open, or the address search.
 */
sealed interface WebViewState : QuickAddressesEvent, NavigationEvent

/** The page of [request] opens in the full-screen web view. */
data class WebViewStateLoaded(val request: WebViewRequest) : WebViewState {
    /** QuickAddressesViewModel.loadRoute's form: the page a delivery lookup's Success carries. */
    constructor(request: Any?) : this(request as WebViewRequest)
}

/** The address search opens. */
object WebViewStateOther : WebViewState

/** The names the order panel and QuickAddressesViewModel give them. */
typealias OpenWebEvent = WebViewStateLoaded
typealias ShowResultEvent = WebViewStateLoaded
typealias OpenAddressSearchEvent = WebViewStateOther
typealias CompletedEvent = WebViewStateOther
