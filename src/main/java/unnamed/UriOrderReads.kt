package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/*
 * What UriOrderHandler's methods read (inferred; the handler stays
 * whole): a link's route goes into the order draft (OrderFlowViewModel), an estimated address into its
 * route point, and each handled link is posted on the event hub.
 */

/** A link's route points (DeepLinkParams: the app's and booking links name 0, maps links 1; Addresses) replace the draft's route. */
fun OrderFlowViewModel.processLink(kind: LinkKind, uri: Uri?, context: Context) {
    if (uri == null) return
    val points = DeepLinkParams(uri, if (kind == LinkKind.GOOGLE) 1 else 0).getRoutePoints().orEmpty()
    val route = points.map { (it as Address?)?.let(RoutePointMapping::toOrderField) }
    if (route.any { it != null }) setRoutePoints(route)
}

/** A link that came as an intent: its data read as the app's own link. */
fun OrderFlowViewModel.processIntent(intent: Intent) {
    val uri = intent.data ?: return
    val points = DeepLinkParams(uri, 0).getRoutePoints().orEmpty()
    val route = points.map { (it as Address?)?.let(RoutePointMapping::toOrderField) }
    if (route.any { it != null }) setRoutePoints(route)
}

/** The draft is the one order the coordinates link fills; its points by index. */
val OrderData.orders: List<OrderData> get() = listOf(this)

fun OrderData.route(): OrderData = this

fun OrderData.points(): List<RoutePoint2?> = routePoints

/** A route point's id as the estimate request takes it: its place id. */
fun RoutePoint2.id(): String? = getPlaceId()?.toString()

/** The estimated address of a coordinates link becomes the route point at [index]. */
fun navigateToOrder(router: OrderFlowViewModel, index: Int, address: Any?) {
    router.setRoutePoint(index, address as? Address, true)
}

/** The hub's channel of handled links (id 0: no order's own id). */
const val LINK_EVENTS_ID = 0L

/** Posts a handled link to the hub's listeners of [LINK_EVENTS_ID]. */
suspend fun handleDeeplinkTask(hub: KeyedEventHub, data: OrderDeeplink) {
    hub.flowFor(LINK_EVENTS_ID).emit(listOf(data))
}
