/*
 * Refreshes the price shown for the view model's route: it marks loading, builds request params
 * from either an order (with its selected payment method) or a draft, calls the price API, then
 * publishes the loading outcome and the price with its first matching tariff group.
 */
package unnamed

import android.os.Looper
import unnamed.AdditionalOptionsViewModel
import unnamed.OrderStatus as Ride

class RoutePriceUpdater(private val viewModel: AdditionalOptionsViewModel) {

    /**
     * Sets the value directly on the main thread and posts it from any other thread.
     */
    private fun publish(liveData: FlowLiveData<Any?>, value: Pair<*, *>) {
        if (Looper.getMainLooper().isCurrentThread) {
            liveData.setValue(value)
        } else {
            liveData.postValue(value)
        }
    }

    suspend fun updatePrices() {
        val loadingState = viewModel.priceLoadingState
        // Pair of (loading, has message): loading starts with no message.
        publish(loadingState, Pair(
            java.lang.Boolean.TRUE, java.lang.Boolean.FALSE
        ))
        // A null route leaves priceInfo null, which later reads as not Success.
        val priceInfo = viewModel.route?.let {
            val params: Map<*, *>
            val rideId: Long
            if (it is Ride) {
                val route = it
                val result = viewModel.routeOptionsResolver.selectPaymentMethod(route.account, route.paymentType)
                // A failed payment-method selection sends the request without a method.
                val method = (if (result is Success) result.value else null) as PaymentMethod?

                rideId = route.rideId
                params = route.buildRequestParams(method).params ?: emptyMap<Any?, Any?>()
            } else {
                // Non-order routes use -1 as the ride id.
                rideId = -1L
                params = it.toRequest(viewModel.requestContext).params ?: emptyMap<Any?, Any?>()
            }
            viewModel.priceApi.sendRequest(rideId, params)
        }

        // Loading ends; the flag is true only for a Success whose message is not blank.
        publish(loadingState, Pair(
            java.lang.Boolean.FALSE, priceInfo is Success
                    && !(priceInfo.value as PriceInfo).message.isNullOrBlank()
        ))

        val priceState = viewModel.priceState
        // Failure or no route publishes (null, null); otherwise the group is null when none match.
        val value = if (priceInfo is Success) {
            val tariffTypes = viewModel.route?.tariffTypes()
            val info = priceInfo.value
            val repository = viewModel.tariffGroupRepository
            val groups = repository.findGroups(repository.kind, tariffTypes)
            Pair(info, groups.firstOrNull())
        } else Pair(null, null)
        publish(priceState, value)
    }

    suspend fun emitVisibility() {
        val current = viewModel.route
        // Without a route nothing is emitted.
        if (current != null) {
            viewModel.routeRequests.emit(current.toRequest(viewModel.requestContext))
        }
    }
}

// the names the updater reads on its route (the order being edited: OrderStatus, its id the ride's; its
// request built with the chosen payment method) and on the tariff groups (the cached groups' tariffs of the route's types).
private val Ride.rideId get() = orderId
private fun Ride.buildRequestParams(method: PaymentMethod?) = buildRequest(method)
private fun Any.tariffTypes() = if (this is Ride) getTariffTypes() else (this as OrderData).getTariffTypeCodes()
// The other route, the order panel's draft (the options screen opened from the panel): its request.
private fun Any.toRequest(context: android.content.Context) = (this as OrderData).toRequest(context)
private val TariffGroupRepository.kind get() = allTariffs
private fun TariffGroupRepository.findGroups(groups: Collection<TariffCategory>?, types: Collection<Int>?) = selectItems(groups, types)
