package unnamed

import android.content.Context
import com.priravik.priravik.PriravikApplication

/*
 * The stores EventDispatcher (MapScreenController's socket bodies) reads on its handler and stood
 * nowhere: each is one of the controller's lazies, as SP 213 hands them in (inferred from the kinds of
 * their sources: the order manager and VoIP interactor of SP 215, the live chat and menu stores).
 */

/** SP 215's OrderLocationReporter: the order manager, the VoIP account and the service dialogs. */
fun MapScreenController.getStorage(): OrderLocationReporter = settingsLazy.value as OrderLocationReporter

val MapScreenController.profileStore: MapUserBinder
    get() = preferencesLazy.value as MapUserBinder

val MapScreenController.routeStore: AdvertLoader
    get() = routeStoreLazy.value as AdvertLoader

val MapScreenController.chatStore: PromoLoader
    get() = chatStoreLazy.value as PromoLoader

val MapScreenController.notificationStore: MenuBadgeLoader
    get() = notificationStoreLazy.value as MenuBadgeLoader

val MapScreenController.menuStore: MenuLoader
    get() = tripStoreLazy.value as MenuLoader

val OrderLocationReporter.sip: VoIpInteractor
    get() = telemetryCollector as VoIpInteractor

private val OrderLocationReporter.orders: OrderRepository
    get() = orderManager as OrderRepository

/**
 * A change of the rider's orders' statuses ("status_all_v1", "status"/"set", an intercity order's
 * "set"): the orders are loaded again and [onActive] learns whether any is still open.
 */
suspend fun OrderLocationReporter.handleAllStatuses(message: OutgoingMessage, onActive: suspend (Boolean) -> Unit) {
    orders.refreshTrips(true)
    onActive(orders.hasActiveTrips(false))
}

suspend fun OrderLocationReporter.handleStatus(message: OutgoingMessage, onActive: suspend (Boolean) -> Unit) =
    handleAllStatuses(message, onActive)

suspend fun OrderLocationReporter.handleIntercityOrder(message: OutgoingMessage, onActive: suspend (Boolean) -> Unit) =
    handleAllStatuses(message, onActive)

/** On each connect the orders are loaded again. */
suspend fun OrderLocationReporter.sync() {
    orders.refreshTrips(false)
}

/** While the rider has an open order its statuses are polled; otherwise the polling stops. */
suspend fun MapScreenController.handleActiveRides(active: Boolean) {
    val orders = getStorage().orderManager as OrderRepository
    if (active) orders.startRefresh() else orders.stopRefresh()
}

/** An analytics event of [name] (the "sip"/"remove" unregistration), through the app's tracker. */
fun LayoutInflaterUtils.sendCommand(name: String, params: Map<String, Any?>?, mask: Int, context: Context) {
    val component = (context.applicationContext as? PriravikApplication)?.getComponent() as? AppComponent
    component?.primaryTrackerProvider?.get()?.track(AnalyticsEvent(mask, name, params))
}
