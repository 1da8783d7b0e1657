package unnamed

import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/**
 * The order draft as the order screens change it (OrderFlowViewModel, SwitchingProvider id 189);
 * callers also name it OrderStore, OrderFormInteractor and OrderDraft.
 */
interface OrderFlowController {
    fun draftState(): StateFlow<OrderData>
    fun currentDraft(): OrderData
    suspend fun fetchOrderStatus(uid: Long, isRefresh: Boolean, pay: Boolean)
    suspend fun applyOrderStatus(st: OrderStatus?, pay: Boolean, isPoll: Boolean)
    suspend fun syncOrder(uid: Long, orderVersion: Int?, force: Boolean)
    fun updateService(tariff: OptionItemFactory)
    fun setServices(tariffs: List<OptionItemFactory>)
    fun changedServices(): List<OptionItemFactory>
    fun selectedServices(): List<OptionItemFactory>
    fun orderDate(timeZoneId: String?): Date?
    fun lastEmptyRequiredPointIndex(): Int?
    fun maxRoutePoints(): Int
    fun firstMissingPoint(): Pair<Int, PointRequirement?>?
    fun moveRoutePoint(from: Int, to: Int)
    fun reset()
    fun setComment(value: String?): Job?
    fun setDescription(value: String?)
    fun setAnotherPhone(value: String?)
    fun setRoutePoint(pos: Int, point: Address?, isEvent: Boolean)
    fun setRoutePoints(values: List<RoutePoint3>)
    fun applyTariffs(list: List<TaxiTariff>?, carrier: SelectedInfo?, isNetworkCall: Boolean = false, needToApplyTuple: Boolean = false)
    fun setPaymentMethod(curr: PaymentMethodModel?)
    // OrderViewModel.start applies the saved tariffs without recording them.
    fun applyTariffs(list: List<TaxiTariff>?, carrier: SelectedInfo?, isNetworkCall: Boolean) = applyTariffs(list, carrier, isNetworkCall, false)

    companion object {
        // Puts a resolved point in place of the one at index (OrderViewModelSuspendLambda).
        fun replacePoint(store: OrderFlowController, index: Int, point: RoutePoint?) =
            store.setRoutePoint(index, point?.pointData, false)
    }
}
