package unnamed

import javax.inject.Provider
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The trip screen's auction offer buttons (TripActionClickListener: mode 0 passes kind 0, any other 1),
 * launched as a suspend block over the trip view model. The offer is answered through the offers API
 * (EventBus) as RemoteGateway's kind picks the request: 0 places the order on the offer (PlaceAnOrder),
 * 1 with the offer (PlaceAnOrderWithOffer); then the followed order is read again. Inferred from the
 * two kinds both take with the same (order id, offer id).
 */
class OfferActionTask(
    private val viewModel: OrderViewModel2,
    private val offerId: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { answer() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private suspend fun answer() {
        val component = (viewModel.context.applicationContext as ComponentHolder).getComponent() as AppComponent
        val offers = EventBus(Provider { component.apiClientProvider.get() }, Provider { component.requestContextProvider.get() })
        runCatching { RemoteGateway(LocationSource.of(Provider { offers }), kind).submitRequest(viewModel.tripId, offerId) }
            .onFailure { AppLog.logError(viewModel, it) }
        viewModel.refreshOrder()
    }
}
