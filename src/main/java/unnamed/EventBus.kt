/*
 * Places orders against auction offers kept in an in-memory StateFlow. Each call builds a POST
 * request whose URL comes from the ramp host resolver and sends it through the backend executor.
 * On a successful response, the matching offer is dropped from the flow. The response body is then
 * parsed into a PlaceOrderResponse, with null returned when parsing fails.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Provider
import unnamed.NetworkRouter
import unnamed.OrderEndpoints.PLACE_AN_ORDER
import unnamed.OrderEndpoints.PLACE_AN_ORDER_WITH_OFFER

class EventBus(
    private val backendConfig: Provider<NetworkRouter>,
    private val rampConfig: Provider<HostResolver>
) {
    /**
     * lazy defers both config.get() calls until the first request uses them.
     */
    private val backendWebHostsResolver by lazy { backendConfig.get() }
    private val rampWebHostsResolver by lazy { rampConfig.get() }
    private val offers = MutableStateFlow<List<AuctionOfferDto>>(emptyList())

    suspend fun placeOrder(orderId: Long, offerId: String) = sendRequest(
            offerId = offerId,
            request = Request2(
                    method = HttpMethod.POST,
                    url = rampWebHostsResolver.queryHostCandidate(PLACE_AN_ORDER.path),
                    query = mapOf(
                            "orderId" to orderId.toString(),
                            "offerId" to offerId
                    ),
                    headers = PLACE_AN_ORDER.headers
            ),
            onSuccess = { offer -> removeOffer(offer.offerId) }
    )

    // RemoteGateway.submitRequest's names: kind 0 places the order on the offer, the others with the rider's own offer.
    suspend fun submit(orderId: Long, offerId: String?) = placeOrder(orderId, offerId.orEmpty())
    suspend fun submitAlt(orderId: Long, offerId: String?) = placeOrderWithOffer(orderId, offerId.orEmpty())

    suspend fun placeOrderWithOffer(
        orderId: Long,
        offerId: String
    ) = sendRequest(
            offerId = offerId,
            request = Request2(
                    method = HttpMethod.POST,
                    url = rampWebHostsResolver.queryHostCandidate(PLACE_AN_ORDER_WITH_OFFER.path),
                    query = mapOf(
                            "orderId" to orderId.toString(),
                            "offerId" to offerId
                    ),
                    headers = PLACE_AN_ORDER_WITH_OFFER.headers
            ),
            onSuccess = { removeOffer(offerId) }
    )

    suspend fun sendRequest(
        offerId: String,
        request: Request2,
        onSuccess: (AuctionOfferDto) -> Unit
    ): PlaceOrderResponse? {
        val response = backendWebHostsResolver.executeWithRetry(request, 0)
        if (response.isSuccessful()) {
            // onSuccess runs only when the response succeeded and the current list holds an offer
            // with offerId. Otherwise nothing is removed.
            offers.value.find { offer -> offer.offerId == offerId }?.let(onSuccess)
        }
        // The body is parsed even after an unsuccessful response. Parse errors are logged and
        // yield null.
        return runCatching {
            runCatching {
                GsonHelper.gson.fromJson<PlaceOrderResponse>(
                        response.body,
                        object : TypeToken<PlaceOrderResponse>() {}.type
                )
            }
                    .onFailure { GsonHelper.logError(it) }
                    .getOrNull()
        }.getOrNull()
    }

    fun removeOffer(offerId: String) {
        // Assigns a filtered copy, which removes every offer sharing the id. An unknown id leaves
        // an equal list, which StateFlow does not re-emit.
        offers.value = offers.value.filter { offer ->
            offer.offerId != offerId
        }
    }
}
