package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.route.EditRoutePanel
import java.util.Locale

class OrderPanelCoroutine(
    private val address: Address?,
    private val isNew: Boolean,
    private val count: Int,
    private val wayPoints: ArrayList<RoutePoint>,
    private val fragment: OrderPanelFragment,
    private val nextAddress: Address?,
    private val callback: ParamsCallback?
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
            val bottomSheetViewModel4: OrderBottomSheetViewModel =
                fragment.getBottomSheetViewModel()
            val event = bottomSheetViewModel4.events as EventLiveData

            event.send(AnimatorFactory(callback, event, 1, 3))
        }
    }
}
