/*
 * Runs as a coroutine block that tracks an offer button tap, then submits the accept or decline
 * request for offerId against the current order. Both branches post the response message to
 * errorMessage, which becomes null when the result isn't a Success.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.OrderViewModel2 as OrderViewModel

class OfferResponseAction(
    val viewModel: OrderViewModel,
    val offerId: String,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    // kind 0 accepts the offer, any other kind declines it
    override suspend fun invoke(scope: CoroutineScope) {
        // Analytics params are computed before the request, so count_offer reflects the list size
        // at tap time; uid falls back to an empty string when there is no user.
        val countOfferPair = Pair("count_offer", viewModel.offerList.currentItems().size.toString())
        val uidPair = Pair("uid", viewModel.offerTracker.user?.uid ?: "")

        if (kind == 0) {
            viewModel.offerTracker.analytics.track(
                AnalyticsEvent(
                    category = 4,
                    action = "bAcceptOffer",
                    params = mapOf(countOfferPair, uidPair)
                )
            )

            val repo = viewModel.acceptOfferUseCase
            val orderId = viewModel.orderState.orderId()
            val result = repo.submitRequest(orderId, offerId)
            val response = (result as? Success)?.data as PlaceOrderResponse?

            viewModel.errorMessage.postValue(response?.message)
        } else {
            viewModel.offerTracker.analytics.track(
                AnalyticsEvent(
                    category = 4,
                    action = "bDeclineOffer",
                    params = mapOf(countOfferPair, uidPair)
                )
            )

            // Decline mirrors accept apart from the event name and the use case.
            val repo = viewModel.declineOfferUseCase
            val orderId = viewModel.orderState.orderId()
            val result = repo.submitRequest(orderId, offerId)
            val response = (result as? Success)?.data as PlaceOrderResponse?

            viewModel.errorMessage.postValue(response?.message)
        }
    }
}

// the names this action reads on the trip view model (OrderViewModel2). The offers list and its
// tracker (the trip's event logger: its order and analytics); the two use cases are the offers API (EventBus)
// behind RemoteGateway: kind 0 places the order on the driver's offer (accept), kind 1 keeps the rider's own
// offer (decline); the order id is the followed order's; the answer's message goes to messageEvent.
private val OrderViewModel.offerList get() = offers
private fun MutableValue<List<Any?>>.currentItems() = current().orEmpty()
private val OrderViewModel.offerTracker get() = eventLogger
private val OrderViewModel.acceptOfferUseCase get() = offerGateway(0)
private val OrderViewModel.declineOfferUseCase get() = offerGateway(1)
private val OrderViewModel.errorMessage get() = messageEvent
private fun MutableLiveData<OrderState>.orderId(): Long = value?.orderStatus?.orderId ?: 0L
private fun MutableStateFlow<String?>.postValue(message: String?) { value = message }
private fun AnalyticsEvent(category: Int, action: String, params: Map<String, Any?>) = AnalyticsEvent(category, action, params as Map<String, Any?>?)

private fun OrderViewModel.offerGateway(kind: Int): RemoteGateway {
    val component = (context.applicationContext as ComponentHolder).getComponent() as AppComponent
    val offers = EventBus(Provider { component.apiClientProvider.get() }, Provider { component.requestContextProvider.get() })
    return RemoteGateway(LocationSource.of(Provider { offers }), kind)
}
