/*
 * Runs as a coroutine block that tracks an offer button tap, then submits the accept or decline
 * request for offerId against the current order. Both branches post the response message to
 * errorMessage, which becomes null when the result isn't a Success.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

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
            val response = (result as? Success)?.data as AuthResult?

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
            val response = (result as? Success)?.data as AuthResult?

            viewModel.errorMessage.postValue(response?.message)
        }
    }
}
