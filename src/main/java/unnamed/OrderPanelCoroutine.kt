package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.route.EditRoutePanel
import java.util.Locale
import unnamed.DriverInfo
import unnamed.OptionsViewModel

// The panel's names (as RoutePanelCallback reads them): its address tracker and service analytics, the draft
// (the options view model: each point set there is priced by the order view model) and the order flow, which
// applies the point and tells its listeners.
private fun OrderPanelFragment.getAnalytics() = analytics
private fun OrderPanelFragment.getPanelAnalytics() = panelAnalytics
private fun OrderPanelFragment.getBottomSheetViewModel(): OptionsViewModel = bottomSheetViewModel
private fun OrderPanelFragment.getOrderViewModel() = orderViewModel.orderFlow!!
private fun OptionsViewModel.updateAddress(index: Int, address: Address) = updateRoutePoint(index, address)
private fun OrderFlowViewModel.applyAddress(index: Int, address: Address) = setRoutePoint(index, address, true)
// A route point's label is its meta (the tariff's route item); the draft's points carry none.
private val RoutePoint.label get() = meta
private val Address.requestId: String? get() = null
// The user's own edit of the points forces the tracker's report (as setAddressAt does).
private var OrderTracker.userEdited by OrderTracker::forceRefresh
private fun OrderTracker.updatePoints(addresses: List<Address?>, extras: Map<Int, DriverInfo>, screen: String, force: Boolean) =
    updateAddresses(addresses, extras, screen, force)

/** The event the panel's options view model sends for a point given to the driver (point 1, kind 3). */
class AnimatorFactory(val callback: DriverInfo, val source: EventLiveData, val point: Int, val kind: Int)

class OrderPanelCoroutine(
    private val address: Address?,
    private val isNew: Boolean,
    private val count: Int,
    private val wayPoints: ArrayList<RoutePoint>,
    private val fragment: OrderPanelFragment,
    private val nextAddress: Address?,
    private val callback: DriverInfo?
) {
    suspend fun invokeSuspend() {
        if (address != null) {
            // An existing point always goes to index 0, and a new one is placed at count.
            val index = if (isNew) count else 0
            if (index == 0) {
                fragment.getAnalytics().setAddressAt(index, address, "OrderPanelFragment")
            } else if (index > 1 || wayPoints.size != 2 && (wayPoints.size != 3 || wayPoints.first().label != null)) {
                val panelAnalytics = fragment.getPanelAnalytics()
                val uid = panelAnalytics.session.getUid()
                // A missing requestId or type is sent as an empty string.
                panelAnalytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "sAddMarkOk", mapOf(
                            Pair("screen", "OrderPanelFragment"),
                            Pair("uid", uid),
                            Pair("index", index.toString()),
                            Pair("is_new", if (panelAnalytics.isNew) "1" else "0"),
                            Pair("request_id", address.requestId ?: ""),
                            Pair("address_structure", AddressFormatter.structure(address)),
                            Pair("type_filling", address.type?.name?.lowercase(Locale.ROOT) ?: ""),
                            Pair("cnt", wayPoints.size.toString())
                        )
                    )
                )
                // Cleared after the first event, so later marks report is_new as 0.
                panelAnalytics.isNew = false
            } else {
                fragment.getAnalytics().setAddressAt(index, address, "OrderPanelFragment")
            }
            val bottomSheetViewModel2 = fragment.getBottomSheetViewModel()
            bottomSheetViewModel2.updateAddress(index, address)
            fragment.getOrderViewModel().applyAddress(index, address)
            // The route editor is updated only while it is attached under the tag "edit_route".
            val editRoute = fragment.childFragmentManager.findFragmentByTag("edit_route")
            if (editRoute is EditRoutePanel) {
                editRoute.updatePoint(index, address)
            }
        }
        // This runs after the main address, so it overwrites index 1 if that address was also
        // placed there.
        if (nextAddress != null) {
            fragment.getAnalytics().setAddressAt(1, nextAddress, "OrderPanelFragment")
            val bottomSheetViewModel3 = fragment.getBottomSheetViewModel()
            bottomSheetViewModel3.updateAddress(1, nextAddress)
            fragment.getOrderViewModel().applyAddress(1, nextAddress)
        }
        callback?.let {
            // The callback is applied to point 1 and marks the route as edited by the user.
            val analytics = fragment.getAnalytics()
            analytics.userEdited = true
            analytics.updatePoints(
                emptyList(),
                mapOf(Pair(Integer.valueOf(1), callback)),
                "OrderPanelFragment",
                true
            )
            val bottomSheetViewModel4: OptionsViewModel =
                fragment.getBottomSheetViewModel()
            val event = bottomSheetViewModel4.events as EventLiveData

            event.send(AnimatorFactory(callback, event, 1, 3))
        }
    }
}
