/*
 * Refills an OrderFlowViewModel from a past order. When an OrderStatus is given, it resets the
 * view, marks it prefilled and restored, then pushes tariffs, delivery info, order fields, visible
 * options, payment method, comment and other phone into it, and clears the extra info. With no
 * OrderStatus it does nothing and returns null.
 */
package unnamed

import android.text.Html
import unnamed.Success

class LoadHistoryJob(
    private val historyProvider: OrderStatus?,
    private val view: OrderFlowViewModel,
    private val fromBegin: Boolean,
    private val isHistory: Boolean,
) {
    suspend operator fun invoke(): Unit? =
        historyProvider?.let { history ->
            view.reset()
            with(view) {
                isPrefilled = true
                isRestored = true
            }
            // Each field is copied with status "History", and null entries stay null. The list is
            // reversed unless fromBegin is true, so with fromBegin false the fields [a, b, c]
            // reach setOrderFields as [c, b, a].
            val statuses = ArrayList(history.getOrderFields().map { it?.copy(status = "History") })
            if (!fromBegin) {
                statuses.reverse()
            }
            val repository = view.repository
            ViewModelOwner.applyItems(view, repository.selectItems(repository.loadItems(), history.getTariffs()), null, isHistory, 4)
            view.eventLiveData.execute(DispatchTask(19, view.eventLiveData, history.getAdvancedDeliveryInfo()))
            view.setOrderFields(statuses)

            view.eventLiveData.execute(
                VisibleOptionsUpdate(
                    view.eventLiveData,
                    history.getVisibleOptions(false),
                    false
                )
            )

            val paymentResult = view.routeOptionsResolver.selectPaymentMethod(history.getAccount(), history.getPaymentType())
            // The payment method is set only from a Success result; any other result sets it to
            // null.
            view.setPaymentMethod((paymentResult as? Success)?.value)
            // getRem wins over getRemString. The chosen text is parsed as HTML and flattened to
            // plain text, so <b>x</b> becomes x.
            view.setComment((history.getRem() ?: history.getRemString())?.let { Html.fromHtml(it, 0) }?.toString())
            view.setOtherPhone(history.getOtherPhone())
            view.setExtraInfo(null)
        }
}

// the names this job reads, joined to the order draft's own members. The order fields are the route's
// picked addresses, their status the address's source; the visible options are merged into the draft's services
// (ListAction); the extra info is the draft's description, as reset() clears it beside the comment and other phone.
private var OrderFlowViewModel.isPrefilled: Boolean
    get() = isRestored
    set(value) { isRestored = value }
private val OrderFlowViewModel.repository get() = tariffGroupRepository
private val OrderFlowViewModel.eventLiveData get() = store
private fun OrderFlowViewModel.setOrderFields(fields: List<Address?>) = setRoutePoints(fields.map { it?.let(RoutePointMapping::toOrderField) })
private fun OrderFlowViewModel.setExtraInfo(value: String?) = setDescription(value)
private object ViewModelOwner {
    fun applyItems(vm: OrderFlowViewModel, list: List<TaxiTariff>?, carrier: SelectedInfo?, isNetworkCall: Boolean, mask: Int) = vm.applySelection(list, carrier, isNetworkCall)
}
private fun VisibleOptionsUpdate(store: OrderStateStoreImpl, options: List<VisibilityHolder>?, replace: Boolean) = ListAction(store, options, !replace)
private fun Address.copy(status: String) = copy(source = status)
private fun TariffGroupRepository.loadItems() = allTariffs
private fun OrderStatus.getOrderFields() = routeEx.map { it?.pointData }
private fun OrderStatus.getTariffs() = tariffs
private fun OrderStatus.getAdvancedDeliveryInfo() = advancedDeliveryInfo
private fun OrderStatus.getAccount() = account
private fun OrderStatus.getPaymentType() = paymentType
private fun OrderStatus.getRem() = rem
private fun OrderStatus.getRemString() = remString
private fun OrderStatus.getOtherPhone() = phoneSecondary
private fun OrderStateStoreImpl.execute(task: DispatchTask) = execute { task() }
private fun OrderFlowViewModel.setPaymentMethod(method: Any?) = setPaymentMethod(method as PaymentMethodModel?)
