package unnamed

/**
 * Returns null only when the order cannot be loaded, otherwise Unit.
 */
private suspend fun OrderRoutePresentersHub.favoritesSyncJob(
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
