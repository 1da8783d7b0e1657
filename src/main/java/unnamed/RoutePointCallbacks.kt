package unnamed

/**
 * What a screen's route point views report back (ActivityHelpers.bindRoutePointViews hands it to
 * the point binders and chip listeners): meet-point pages, analytics switches, the route point
 * list's selection and text, and the order button. RoutePanelCallback implements it for the order
 * panel and the order service screen.
 */
interface RoutePointCallbacks {
    fun onPageSelected(index: Int)

    fun setAnalyticsEnabled(enabled: Boolean)

    fun trackScreenView()

    fun onItemSelected(index: Int)

    fun onTextChanged(text: String)

    fun submitSelection(index: Int, item: String)

    fun onDismiss()

    fun onRetry()

    fun submitOrder()

    /** Readies the screen before a route point view is redrawn (RoutePointBinder); nothing by default. */
    fun prepare() {}
}
