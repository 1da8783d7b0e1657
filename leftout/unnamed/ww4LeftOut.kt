/*
 * QuickAddressesViewModel.resolveAddress (ww4.kt), moved verbatim (DECISION 2, 01:20 methods rule): nothing calls it
 * (OrderPanelSuspendLambda calls submitAddress and checkAddressInput only), and CallbackDispatcher3.fetchNeedAuth and
 * ShowResultEvent stand nowhere.
 */
package unnamed

class ww4LeftOut {
    suspend fun resolveAddress(tg: TariffCategory?): CalculationResult {
        if (tg == null) return Success(Unit)
        val delivery = tg.findNewTariff() ?: return Success(Unit)
        // Failure keeps its error, and any other non-success result becomes Failure(null).
        return when (val result = resolveDeliveryProductUseCase.fetchNeedAuth(delivery)) {
            is Success -> {
                _events.emit(ShowResultEvent(result.value))
                ResourceLoading
            }
            is Failure -> Failure(result.error)
            else -> Failure(null)
        }
    }
}
