package unnamed

import androidx.lifecycle.MutableLiveData
import unnamed.RefreshViewModel as OrderRoutePresentersHub

/**
 * Returns null only when the order cannot be loaded, otherwise Unit.
 */
suspend fun OrderRoutePresentersHub.favoritesSyncJob(
    orderId: Long,
    syncPaymentState: Boolean,
    paymentArgsVisibility: Int?
): Unit? {
    val order = orderRepository.loadOrder(orderId) ?: return null

    // Route points are copied with the comment cleared and the name set to "Favorite"; null points
    // stay null.
    order.route = ArrayList(order.route.map { it?.copy(comment = null, name = "Favorite") })

    // Для заказа с ненулевым типом открывается только первая точка маршрута
    if (order.type != 0) {
        addingStopsHandler.reset()
        // A missing visibility value becomes 0, and an empty route passes a null stop.
        showStop(paymentArgsVisibility ?: 0, order.route.firstOrNull()?.toStop(), false)
        onEditOldOrderLocation = true
        return Unit
    }

    withSharedPreferences()
    underwaterToastOnMainThread = true
    val repository = tariffGroupRepository
    updateTariffGroups(
        this,
        repository.selectTariffGroups(repository.loadTariffGroups(), order.tariffIds()),
        syncPaymentState = syncPaymentState
    )
    val paymentInfo = order.paymentInfo()
    val paymentView = view
    paymentView.enqueue { paymentView.showPaymentInfo(paymentInfo) }
    getOrderUnsorted(order.route)
    val options = order.options()
    val optionsView = view
    optionsView.enqueue { optionsView.showOptions(options, true) }
    val paymentMethod = paymentFeaturesImpl.resolve(order.paymentType(), order.paymentParams())
    // Any non-Success result passes null as the payment method.
    onPaymentMethodLoaded((paymentMethod as? Success)?.data as PaymentMethod?)
    loadCommonOptions(order.commonOptions())
    setReserveDateState(null)
    setReserveTimeIn(null)
    // Both branches set this flag last, after the editor is filled.
    onEditOldOrderLocation = true
    return Unit
}

// the names this job reads, joined to the favourites tab's view model (RefreshViewModel, whose useFavorite
// runs it) and the order draft it fills (its userSession, the order panel's OrderFlowViewModel), as LoadHistoryJob's
// joins do for a past order. The order is the saved favourite (Template) of that id, loaded as the favourite editor
// loads it (GetTemplates); a saved address (type 1) goes into the route at the position asked for, a saved trip
// (type 0) refills the draft: tariffs, delivery info, route, options, payment method, comment, no preorder date/time.
private val OrderRoutePresentersHub.orderRepository get() = favoritesLocalSource
private suspend fun LoginApiService.loadOrder(id: Long) = loadRecentEntries()?.firstOrNull { it.id == id }
// The pending stop position picked for a favourite (the position panel's); a used favourite clears it.
private val OrderRoutePresentersHub.addingStopsHandler get() = specifiedPosition
private fun FlowLiveData<Pair<Long, Int>>.reset() = (this as MutableLiveData<Pair<Long, Int>?>).postValue(null)
private fun OrderRoutePresentersHub.showStop(position: Int, stop: Address?, isEvent: Boolean) = userSession.setRoutePoint(position, stop, isEvent)
private fun OrderField.toStop() = toAddress()
// Set once the draft holds the favourite (OrderFlowViewModel.isRestored: refilled from a saved order).
private var OrderRoutePresentersHub.onEditOldOrderLocation: Boolean
    get() = userSession.isRestored
    set(value) { userSession.isRestored = value }
private var OrderRoutePresentersHub.underwaterToastOnMainThread: Boolean
    get() = userSession.isRestored
    set(value) { userSession.isRestored = value }
private fun OrderRoutePresentersHub.withSharedPreferences() = userSession.reset()
private val OrderRoutePresentersHub.tariffGroupRepository get() = userSession.tariffGroupRepository
private fun TariffGroupRepository.loadTariffGroups() = allTariffs
private fun TariffGroupRepository.selectTariffGroups(list: Collection<TariffCategory>?, ids: ArrayList<Int>?) = selectItems(list, ids)
private fun updateTariffGroups(hub: OrderRoutePresentersHub, list: List<TaxiTariff>?, syncPaymentState: Boolean) =
    hub.userSession.applySelection(list, null, syncPaymentState)
private val OrderRoutePresentersHub.view get() = userSession.store
private fun OrderStateStoreImpl.enqueue(block: () -> Unit) = execute(block)
private fun OrderStateStoreImpl.showPaymentInfo(info: DeliveryInfo?) = DispatchTask(19, this, info)()
private fun OrderStateStoreImpl.showOptions(options: List<VisibilityHolder>?, keepValues: Boolean) = ListAction(this, options, keepValues)()
private fun OrderRoutePresentersHub.getOrderUnsorted(route: List<OrderField?>) =
    userSession.setRoutePoints(route.map { it?.toAddress()?.let(RoutePointMapping::toOrderField) })
private val OrderRoutePresentersHub.paymentFeaturesImpl get() = userSession.routeOptionsResolver
private fun RouteOptionsResolver.resolve(type: String?, account: Int?) = selectPaymentMethod(account, type)
private fun OrderRoutePresentersHub.onPaymentMethodLoaded(method: PaymentMethod?) = userSession.setPaymentMethod(method)
private fun OrderRoutePresentersHub.loadCommonOptions(remark: String?) = userSession.setComment(remark)
private fun OrderRoutePresentersHub.setReserveDateState(preorder: Boolean?) =
    userSession.store.execute(FlagAction(0, userSession.store, preorder, userSession.currentDraft().isCashless))
private fun OrderRoutePresentersHub.setReserveTimeIn(time: String?) = userSession.store.execute(TextAction(0, userSession.store, time))
private fun Template.tariffIds() = getTariffs()
private fun Template.paymentInfo() = getDeliveryInfo()
private fun Template.options() = getServices()
private fun Template.paymentType() = getPaymentType()
private fun Template.paymentParams() = getAccountId()
private fun Template.commonOptions() = getRemark()
