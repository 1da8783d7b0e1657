package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SuccessMessageResponse

/*
 * OrderRequestCoroutine's hosts, paths and results, written from its lines (inferred where noted): each host hands
 * the network router and the host resolver; the first commit holds no path for these requests, so each takes one of our
 * own in the API's form (unserved, as the README lists); the results keep only the status the coroutine's fallbacks set.
 */
class ServiceLocator(val client: Lazy<NetworkRouter>, val hostResolver: Lazy<HostResolver>)

class RouteOptionsHolder(private val router: NetworkRouter, private val hosts: HostResolver) {
    fun client() = router
    fun hostResolver() = hosts
}

class OrderTrackerHost(val client: Lazy<NetworkRouter>, val hostResolver: Lazy<HostResolver>)

class GiftHost(val client: Lazy<NetworkRouter>, val hostResolver: Lazy<HostResolver>)

/** Variant 3's host; its session's identifier is the signed-in user's id. */
class OrderInfoService(val client: Lazy<NetworkRouter>, val hostResolver: Lazy<HostResolver>, val session: Lazy<AppInfoProvider>)

object ApiStrings { const val path = "api/v1/order/message"; val headers = emptyMap<String, String>() }
object ActionStrings { const val path = "api/v1/order/%s/action/%s" }
object TripStrings { const val path = "api/v1/order/%d/trip/%s" }
object InfoStrings { const val path = "api/v1/order/info/%s"; val headers = emptyMap<String, String>() }
object GiftStrings { const val path = "api/v1/order/%d/gift/%s"; val headers = emptyMap<String, String>() }

class MessageResult(val status: Int = 0)
// Variant 3's answer is the built OrderInfo (the order id; OrderInfo(0) when none parses).
class MessageResultToken : TypeToken<MessageResult>()
class InfoResultToken : TypeToken<OrderInfo>()
// The trip and gift answers are read nowhere: kept as Gson's maps.
class TripResultToken : TypeToken<Map<String, Any?>>()
class GiftResultToken : TypeToken<Map<String, Any?>>()

/** Variant 5's draft: its route points and the order request they go with. */
class OrderDraftHolder(val routes: List<Any?>?, val orderRequest: Any?)
class BatchRequest(val routes: List<Any?>?, val orderRequest: Any?)

/** The order events variant 5 publishes once an update succeeded (an order's change, nothing collects it yet). */
class OrderEventHub {
    val events = kotlinx.coroutines.flow.MutableSharedFlow<Pair<Long, Any>>(extraBufferCapacity = 16)
    fun publish(orderId: Long, event: Any) { events.tryEmit(orderId to event) }
}
class OrderEventChannel { val hub = lazy { OrderEventHub() } }
class OrderUpdatedEvent

/** Variant 5's order update: the id in the path, the text in the query, the draft's batch as the body; a path of our own, unserved. */
suspend fun TripResultFlow.updateOrder(orderId: Long, text: String, batch: BatchRequest): SuccessMessageResponse? {
    val url = requestExecutor.queryHostCandidate(String.format("api/v1/order/%d/update", orderId))
    val response = client.executeWithRetry(Request2(HttpMethod.POST, url, mapOf("text" to text), body = batch), 0)
    return try {
        GsonHelper.gson.fromJson<SuccessMessageResponse?>(response.body, SuccessMessageResponse::class.java)
    } catch (t: Throwable) {
        GsonHelper.logError(t)
        null
    }
}

/**
 * OrderSuspendTask 13 and 21's check of an order option before the tariffs it leads to are shown: the option's id and
 * value sent to a path of our own (unserved), Success on an answer the backend accepts, else Failure with its message.
 */
suspend fun TripResultFlow.fetchOrderOptions(option: VisibilityHolder): CalculationResult = try {
    val url = requestExecutor.queryHostCandidate("api/v1/order/option/check")
    val response = client.executeWithRetry(Request2(HttpMethod.POST, url, mapOf("id" to option.optionId(), "value" to option.value)), 0)
    val answer = GsonHelper.gson.fromJson<SuccessMessageResponse?>(response.body, SuccessMessageResponse::class.java)
    if (answer?.success == true) Success(answer) else Failure(Exception(answer?.message))
} catch (t: Throwable) {
    Failure(t)
}
