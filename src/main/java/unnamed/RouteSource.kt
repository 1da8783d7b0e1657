package unnamed

/**
 * An order handed in from outside (a deep link): the deep-link readers DeepLinkParams and
 * DeeplinkOrderParams override the getters their link carries; the others give null.
 * RoutePointsViewModel keeps it (ScreenViewModelFactory kind 1).
 */
abstract class RouteSource {
    open fun getDate(): String? = null
    open fun getTariff(): Int? = null
    open fun getRoutePoints(): ArrayList<Address?>? = null
    open fun getRefOrderId(): String? = null
    open fun getRefOrgId(): String? = null
    open fun getTariffGroup(): String? = null
    open fun getProductId(): String? = null
    open fun getClientId(): String? = null
    open fun getComment(): String? = null
}
