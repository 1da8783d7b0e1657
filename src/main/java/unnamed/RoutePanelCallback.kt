/*
 * Forwards listener callbacks to the analytics of one of two fragment types, chosen by kind: 0
 * casts the fragment to OrderPanelFragment, and any other value casts it to OrderServiceFragment.
 * Every override repeats the same when on kind and casts on each call, so kind must match the
 * fragment's actual class or the cast throws ClassCastException. The selection and submit
 * callbacks also rebuild order items from the view model's current draft and currency before
 * logging. The class holds no state beyond its two constructor values.
 */
package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import unnamed.BaseFragment
import unnamed.RoutePointCallbacks
import unnamed.OrderStateStoreImpl as OrderDraftStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RoutePanelCallback(
    val fragment: BaseFragment,
    val kind: Int,
) : RoutePointCallbacks {

    /**
     * The page index goes unchanged to logMeetPointOpen.
     */
    override fun onPageSelected(index: Int) {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).analytics.logMeetPointOpen(index)
            else -> (fragment as OrderServiceFragment).analytics.logMeetPointOpen(index)
        }
    }

    /**
     * The panel fragment reaches its panel analytics through a getter and the service fragment
     * through a property, but both receive the same flag.
     */
    override fun setAnalyticsEnabled(enabled: Boolean) {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).getPanelAnalytics().setAnalyticsEnabled(enabled)
            else -> (fragment as OrderServiceFragment).panelAnalytics.setAnalyticsEnabled(enabled)
        }
    }

    override fun trackScreenView() {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).getPanelAnalytics().trackScreenView()
            else -> (fragment as OrderServiceFragment).panelAnalytics.trackScreenView()
        }
    }

    /**
     * A selected item's index is logged as clearing a meet point, not as opening one.
     */
    override fun onItemSelected(index: Int) {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).analytics.logClearMeetPoint(index)
            else -> (fragment as OrderServiceFragment).analytics.logClearMeetPoint(index)
        }
    }

    override fun onTextChanged(text: String) {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).analytics.onScreenChanged(text)
            else -> (fragment as OrderServiceFragment).analytics.onScreenChanged(text)
        }
    }

    /**
     * The draft state is read the same way in both branches; only the fragment cast differs.
     */
    override fun submitSelection(index: Int, item: String) {
        when (kind) {
            0 -> {
                val frg = fragment as OrderPanelFragment
                val cq = frg.analytics
                val vm = frg.getOrderViewModel()
                // StateFlows.readOnly wraps draftState, and source.value is the draft at this
                // moment, cast to OrderData; the draft and currency are turned into order items.
                val deps = buildOrderItems(
                    StateFlows.readOnly(vm.draftStore.draftState).source.value,
                    vm.getCurrency()
                )
                // Only each item's pointData is logged, together with the index and item passed
                // in.
                cq.logWhence(index, item, deps.map { it.pointData })
            }
            else -> {
                val frg = fragment as OrderServiceFragment
                val cq = frg.analytics
                val vm = frg.getOrderViewModel()
                val deps = buildOrderItems(
                    StateFlows.readOnly((vm.draftStore as OrderDraftStore).draftState).source.value,
                    vm.getCurrency()
                )
                cq.logWhence(index, item, deps.map { it.pointData })
            }
        }
    }

    /**
     * Dismissal is logged as logShiftMarks.
     */
    override fun onDismiss() {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).analytics.logShiftMarks()
            else -> (fragment as OrderServiceFragment).analytics.logShiftMarks()
        }
    }

    /**
     * Retry is logged as logDelMark.
     */
    override fun onRetry() {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).analytics.logDelMark()
            else -> (fragment as OrderServiceFragment).analytics.logDelMark()
        }
    }

    override fun submitOrder() {
        when (kind) {
            0 -> {
                val frg = fragment as OrderPanelFragment
                val analytics = frg.analytics
                val vm = frg.getOrderViewModel()
                val deps = buildOrderItems(
                    StateFlows.readOnly(vm.draftStore.draftState).source.value,
                    vm.getCurrency()
                )
                // The draft's extras come from a second read of the view model's draft state,
                // separate from the read that built the items; the fragment name goes in as a
                // literal, along with false.
                analytics.updateAddresses(
                    deps.map { it.pointData },
                    StateFlows.readOnly(frg.getOrderViewModel().draftStore.draftState)
                        .source.value.extras,
                    "OrderPanelFragment",
                    false
                )
            }
            else -> {
                val frg = fragment as OrderServiceFragment
                val analytics = frg.analytics
                val vm = frg.getOrderViewModel()
                val deps = buildOrderItems(
                    StateFlows.readOnly((vm.draftStore as OrderDraftStore).draftState).source.value,
                    vm.getCurrency()
                )
                analytics.updateAddresses(
                    deps.map { it.pointData },
                    StateFlows.readOnly((frg.getOrderViewModel().draftStore as OrderDraftStore).draftState)
                        .source.value.extras,
                    "OrderServiceFragment",
                    false
                )
            }
        }
    }

    /**
     * The order panel starts its panel transition before a route point view is redrawn; the
     * service screen has nothing to ready.
     */
    override fun prepare() {
        when (kind) {
            0 -> (fragment as OrderPanelFragment).beginTransition()
            else -> Unit
        }
    }
}

/*
 * the names the cases read, over the screens' state (inferred). The draft store is
 * the app's OrderStateStoreImpl (the service screen's view model holds it as orderStateStore; the
 * panel reads it from the app graph, with the currency the order holder keeps under "CURRENCY", as
 * the order view models do); the items are CommonUtils2's buildOrderItems.
 */
private fun OrderPanelFragment.getPanelAnalytics() = panelAnalytics
private class PanelOrderState(val draftStore: OrderDraftStore, private val settings: TripLogger) {
    fun getCurrency(): String = settings.get("CURRENCY") as String? ?: ""
}
private fun OrderPanelFragment.getOrderViewModel(): PanelOrderState {
    val app = (generatedComponent() as FragmentComponentImpl).appComponent
    return PanelOrderState(app.tripStatusProvider.get(), app.activeOrderHolderProvider.get())
}
private val OrderViewModel.draftStore get() = orderStateStore
private val OrderDraftStore.draftState get() = state
private object StateFlows {
    fun <T> readOnly(flow: MutableStateFlow<T>): StateFlow<T> = flow.asStateFlow()
}
private val <T> StateFlow<T>.source get() = this
private fun buildOrderItems(order: OrderData, currency: String) = with(CommonUtils2) { order.buildOrderItems(currency) }
private fun OrderTracker.logWhence(position: Int, type: String?, items: List<*>) = logWhence(position, type, ArrayList(items))
// The draft's extras are keyed by name, so the tracker's look-up by point index finds nothing in them.
private fun OrderTracker.updateAddresses(addresses: List<Address?>, extras: Map<String, Any?>, screen: String, force: Boolean) =
    updateAddresses(addresses, null, screen, force)
