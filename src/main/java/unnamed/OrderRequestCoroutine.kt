/*
 * Builds and runs one HTTP request per variant and turns the response into a result. Variants 0 to
 * 4 cast owner or payload to a host object, take its client and host resolver, resolve a path into
 * a URL, execute the request with a second argument of 0, and parse the body with JsonConverter.
 * Variant 5 goes through the repository's order backend instead. Each constructor decides which
 * fields a variant later reads, and a variant whose owner has the wrong type fails with
 * ClassCastException inside invokeSuspend.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse
import java.util.Locale

/**
 * Runs one of several order-related server requests; [variant] selects which one.
 */
class OrderRequestCoroutine private constructor(
    private val variant: Int,
    private val owner: Any?,
    private val orderId: Long,
    private val payload: Any?,
    private val repository: Any?,
) {

    /**
     * The draft goes into owner and the text into payload, and variant 5 sends the call to the
     * else branch.
     */
    constructor(repository: OrderRepository, orderId: Long, text: String, draft: OrderDraftHolder) :
        this(5, draft, orderId, text, repository)

    /**
     * The service goes into the payload slot with owner null, because variant 3 reads only payload
     * and orderId.
     */
    constructor(service: OrderInfoService, orderId: Long) : this(3, null, orderId, service, null)

    /**
     * The caller picks the variant, and the text becomes payload, which variants 0, 1, 2 and 4
     * cast to String.
     */
    constructor(owner: Any, orderId: Long, text: String, variant: Int) :
        this(variant, owner, orderId, text, null)

    suspend fun invokeSuspend(): Any? {
        return when (variant) {
            0 -> {
                val locator = owner as ServiceLocator
                val router = locator.client.value
                val hosts = locator.hostResolver.value
                val url = hosts.resolve(ApiStrings.path)
                // This is a POST whose parameters carry the order id as a string and the text.
                val request = Request2(
                    HttpMethod.POST,
                    url,
                    mapOf("id" to orderId.toString(), "text" to (payload as String)),
                    headers = ApiStrings.headers,
                )
                val response = router.execute(request, 0)
                // Parse failures are logged and treated as a missing result.
                val parsed = runCatching {
                    val body = response.body
                    // The inner runCatching logs parser errors; the outer one also absorbs
                    // failures while reading response.body, so either failure yields null.
                    runCatching { GsonHelper.gson.fromJson<Any?>(body, MessageResultToken().type) }
                        .onFailure { GsonHelper.logError(it) }
                        .getOrNull()
                }.getOrNull() as MessageResult?
                parsed ?: MessageResult(0)
            }
            1 -> {
                val holder = owner as RouteOptionsHolder
                val router = holder.client()
                val hosts = holder.hostResolver()
                // The path is formatted with Locale.ROOT, with orderId already turned into a
                // string.
                val path = String.format(Locale.ROOT, ActionStrings.path, orderId.toString(), payload as String)
                val url = hosts.resolve(path)
                // The content is returned without the parse-and-fallback step, so exceptions from
                // execute or content() propagate.
                router.execute(Request2(HttpMethod.GET, url), 0).content()
            }
            2 -> {
                val host = owner as OrderTrackerHost
                val router = host.client.value
                val hosts = host.hostResolver.value
                val url = hosts.resolve(String.format(TripStrings.path, orderId, payload as String))
                val response = router.execute(Request2(HttpMethod.GET, url), 0)
                // The parsed value or null is returned, with no default object, unlike variants 0
                // and 3.
                runCatching {
                    val body = response.body
                    runCatching { GsonHelper.gson.fromJson<Any?>(body, TripResultToken().type) }
                        .onFailure { GsonHelper.logError(it) }
                        .getOrNull()
                }.getOrNull()
            }
            3 -> {
                val service = payload as OrderInfoService
                // The session identifier is formatted into the path rather than sent as a
                // parameter.
                val identifier = service.session.value.getIdentifier()
                // The order id is only sent when one is known.
                val params = if (orderId != -1L) {
                    // For example, orderId 42 gives {"orderId": "42"}, while -1 gives an empty
                    // map.
                    mapOf("orderId" to orderId.toString())
                } else {
                    emptyMap<String, String>()
                }
                val router = service.client.value
                val hosts = service.hostResolver.value
                val url = hosts.resolve(String.format(InfoStrings.path, identifier))
                val response = router.execute(
                    Request2(HttpMethod.POST, url, params, headers = InfoStrings.headers),
                    0
                )
                // A null parse result falls back to OrderInfo(0).
                val parsed = runCatching {
                    val body = response.body
                    runCatching { GsonHelper.gson.fromJson<Any?>(body, InfoResultToken().type) }
                        .onFailure { GsonHelper.logError(it) }
                        .getOrNull()
                }.getOrNull() as OrderInfo?
                parsed ?: OrderInfo(0)
            }
            4 -> {
                val host = owner as GiftHost
                val router = host.client.value
                val hosts = host.hostResolver.value
                // This is a GET with GiftStrings.headers, and, like variant 2, it yields null when
                // parsing fails.
                val url = hosts.resolve(String.format(GiftStrings.path, orderId, payload as String))
                val response = router.execute(Request2(HttpMethod.GET, url, headers = GiftStrings.headers), 0)
                runCatching {
                    val body = response.body
                    runCatching { GsonHelper.gson.fromJson<Any?>(body, GiftResultToken().type) }
                        .onFailure { GsonHelper.logError(it) }
                        .getOrNull()
                }.getOrNull()
            }
            else -> {
                // This branch handles variant 5 and any other value not matched above.
                val repository = this.repository as OrderRepository
                val draft = owner as OrderDraftHolder
                // The update sends the order id, the text, and a BatchRequest built from the
                // draft's routes and order request.
                val response: SuccessMessageResponse? = repository.orderBackend.updateOrder(
                    orderId,
                    payload as String,
                    BatchRequest(draft.routes, draft.orderRequest)
                )
                // A null or unsuccessful response is returned as it is, without publishing an
                // event or saving trips.
                if (response == null || !response.success) {
                    return response
                }
                // An event for this order is published with a new OrderUpdatedEvent before the trip is
                // looked up.
                repository.eventChannel.hub.value.publish(orderId, OrderUpdatedEvent())
                // If no trip is found, the response is still returned, but nothing is saved.
                val trip = repository.findTrip(orderId) ?: return response
                // The safe cast gives null for anything that is not an OrderStatus, so refresh
                // runs only for order statuses.
                runCatching { trip as? OrderStatus }.getOrNull()?.refresh()
                // Only the single trip is saved, with both flags set to true.
                repository.saveTrips(listOf(trip), true, true)
                response
            }
        }
    }
}

// the calls as the coroutine names them, over the built members (the same joins other request files make).
private suspend fun HostResolver.resolve(path: String) = queryHostCandidate(path)

private suspend fun NetworkRouter.execute(request: Request2, retries: Int) = executeWithRetry(request, retries)

private fun HttpResponse.content() = body

private fun AppInfoProvider.getIdentifier() = userId()

private fun OrderRepository.findTrip(orderId: Long) = localStorage.findTrip(orderId)

// The found trip's refresh before it is saved: its update time set to now.
private fun OrderStatus.refresh() { orderUpdateTimeStamp = System.currentTimeMillis() }

private suspend fun OrderRepository.saveTrips(trips: List<Trip>, merge: Boolean, notify: Boolean) = syncTrips(trips, merge, notify)
