package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun OrderPanelFragment.calculateOnStart() { orderViewModel.processCalculation(false, false) }
internal suspend fun OrderPanelFragment.postTrueThenCalculate() {
    // The flag is set before the calculation starts.
    orderViewModel.fetchCheckoutInfo.postSuspend(true)
    orderViewModel.processCalculation(false, false)
}
internal suspend fun OrderPanelFragment.postFalseThenCalculate() {
    orderViewModel.fetchCheckoutInfo.emitSuspend(false)
    orderViewModel.processCalculation(false, false)
}
/**
 * requireContext throws if the fragment is not attached.
 */
internal suspend fun OrderPanelFragment.showToastFromContext() { orderViewModel.showToast(requireContext()) }
internal suspend fun OrderPanelFragment.checkPaymentAvailability() { orderViewModel.checkPaymentAvailability(requireContext()) }
internal suspend fun OrderPanelFragment.checkPaymentAvailabilityAgain() { orderViewModel.checkPaymentAvailability(requireContext()) }
internal suspend fun OrderPanelFragment.collectSearchState() {
    // Collects only while the view lifecycle is at least STARTED, restarts on return, and suspends
    // until cancelled.
    orderViewModel.searchState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { applySearchState(it) }
}
internal suspend fun OrderPanelFragment.collectTariffFlow() {
    // collectLatest cancels a still-running block when a newer tariff arrives, so only the latest
    // option finishes binding.
    bottomSheetViewModel.tariffFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collectLatest { tariffOption ->
        tariffSheetCardBinder.bind(tariffOption)
        // Skipped when no repeat calculation is held.
        repeatCalculationDisposable?.dispose()
    }
}
internal suspend fun OrderPanelFragment.showAlertThenCalculate() {
    orderViewModel.showOrderAlertIfNeeded(requireContext())
    // Runs the calculation only when alertRequired holds exactly true after the alert call
    // returns; false or null skips it.
    if (orderViewModel.alertRequired.value == true) orderViewModel.processCalculation(false, false)
}
internal suspend fun OrderPanelFragment.collectOrderFlow() {
    orderViewModel.collectOrderFlow()
}
internal suspend fun OrderPanelFragment.calculateWithFlagTrue() { orderViewModel.processCalculation(true, false) }
internal suspend fun OrderPanelFragment.calculateWithFlagsTrue() { orderViewModel.processCalculation(true, true) }
internal suspend fun OrderPanelFragment.checkPaymentAvailabilityOnResume() { orderViewModel.checkPaymentAvailability(requireContext()) }
internal suspend fun OrderPanelFragment.showOrderAlert() { orderViewModel.showOrderAlertIfNeeded(requireContext()) }
internal suspend fun OrderPanelFragment.showOrderAlertAgain() { orderViewModel.showOrderAlertIfNeeded(requireContext()) }
internal suspend fun OrderPanelFragment.configureKaspro() { kasproFeatureConfigurator.configure(requireContext()) }

/**
 * the order button's step for a signed-in rider (OrderPanelListener2, and the sign-in it asks for
 * coming back): with a price standing the draft goes as an order and its trip opens (TripActivity, as its openers
 * start it); with no price, or no order placed, the price is asked again.
 */
internal suspend fun OrderPanelFragment.placeOrderOrCalculate() {
    // The profile fields the Hello requires for an order open the required profile first (OrderPanelObserver 16).
    orderViewModel.profileChecks?.checkRequiredProfile(ORDER_PLACE_OF_CHECK)?.let { return orderViewModel.warningVisible.postValue(it) }
    // A courier order lacking its sender's or recipient's contact is not sent (the service screen's check, DeliveryInfoPreCheck): the panel says which.
    (orderViewModel.orderFlow?.let { DeliveryInfoPreCheck(it).check(null) } as? SelectDeliveryData)?.let { return orderViewModel.tariffShimmerVisible.postValue(it.text(requireContext()).toString()) }
    val id = if (orderViewModel.hasPrice()) orderViewModel.placeOrder() else null
    if (id == null) return calculateOnStart()
    startActivity(android.content.Intent(requireContext(), com.priravik.priravik.feature.trip.TripActivity::class.java).putExtra("ride_id", id))
}

/** The place of check of an order (the Hello's ProfileRequiredFields' PlaceOfCheck). */
const val ORDER_PLACE_OF_CHECK = "ORDER"

/** The panel's coroutine bodies above, picked by kind in their order (0-15), launched on a scope. */
class OrderPanelCoroutine3(val fragment: OrderPanelFragment, val unused: Any?, val kind: Int) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        when (kind) {
            0 -> fragment.placeOrderOrCalculate()
            1 -> fragment.postTrueThenCalculate()
            2 -> fragment.postFalseThenCalculate()
            3 -> fragment.showToastFromContext()
            4 -> fragment.checkPaymentAvailability()
            5 -> fragment.checkPaymentAvailabilityAgain()
            6 -> fragment.collectSearchState()
            7 -> fragment.collectTariffFlow()
            8 -> fragment.showAlertThenCalculate()
            9 -> fragment.collectOrderFlow()
            10 -> fragment.calculateWithFlagTrue()
            11 -> fragment.calculateWithFlagsTrue()
            12 -> fragment.checkPaymentAvailabilityOnResume()
            13 -> fragment.showOrderAlert()
            14 -> fragment.showOrderAlertAgain()
            else -> fragment.configureKaspro()
        }
    }
}

// The checkout flag's suspend setters (postTrueThenCalculate / postFalseThenCalculate).
private suspend fun <T> kotlinx.coroutines.flow.MutableStateFlow<T>.postSuspend(value: T) = emit(value)
private suspend fun <T> kotlinx.coroutines.flow.MutableStateFlow<T>.emitSuspend(value: T) = emit(value)
