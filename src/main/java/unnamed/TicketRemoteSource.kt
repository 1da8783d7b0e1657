package unnamed

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import com.priravik.domain.model.common.BackendException

/** The ticket events TicketRepository.observeTickets reads: the id of each ticket whose thread changed. */
interface TicketEventsSource {
    val events: ReceiveChannel<Any?>
}

/** A ticket's thread (TicketRepository.fetchTicketMessages). */
interface TicketMessagesApi {
    suspend fun fetchMessages(ticketId: Long): TicketMessageListResponseDto?
}

/** Posts a message to a ticket (TicketRepository.fetchMessageError): mentionedId is the trip it is about. */
interface TicketMessageSender {
    suspend fun sendMessage(ticketId: Long, mentionedId: String, text: String, ticketType: Int? = null): EmptyResponse?
}

/** A server answer that is only success and message; the ticket post's answer is EmptyResponse, which adds the ID it opened. */
open class NetResp(marker: Int = 0) : ApiResponseBase() {
    @SerializedName("Success") val success: Boolean? = null
    @SerializedName("Message") val message: String? = null
}

/** The result TicketRepository hands back: Success or Failure. */
typealias RequestResult<T> = CalculationResult

/** fetchTicketMessages' IO step, in the (scope, continuation) form CoroutineLauncher.withContext runs. */
class TicketMessagesRequest(val api: TicketMessagesApi, val ticketId: Long, val unused: Any?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { api.fetchMessages(ticketId) }
}

/** fetchMessageError's IO step, in the same form. */
class SendTicketMessageRequest(
    val sender: TicketMessageSender,
    val ticketId: Long,
    val mentionedId: String,
    val text: String,
    val unused: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { sender.sendMessage(ticketId, mentionedId, text) }
}

/** The ticket events as observeTickets hands them on. */
class TicketEventsFlow(source: Flow<Any?>, val kind: Int) : Flow<Any?> by source

/**
 * The support tickets over the app's API (AppComponent.ticketSourceProvider): the thread from
 * api/{version}/v1/ticket/{id}/messages, new messages through Public.svc SendTicketPost; each
 * message sent is announced on [events].
 */
class TicketRemoteSource(
    private val router: NetworkRouter,
    private val hosts: HostResolver,
    private val appInfo: AppInfoProvider,
    // The signed-in session: each ticket request names the rider by its auth key (as Hello does).
    private val auth: AuthStorage? = null,
) : TicketEventsSource, TicketMessagesApi, TicketMessageSender, TicketApi {

    override val events: Channel<Any?> = Channel(Channel.CONFLATED)

    /** The router and host resolver FetchAndParseTask requests through (its CancelTimerHost's api and hostResolver). */
    val api: NetworkRouter get() = router
    val hostResolver: HostResolver get() = hosts

    private fun authQuery(): Map<String, Any?> = mapOf("authKey" to auth?.loadSession()?.authKey)

    override suspend fun fetchMessages(ticketId: Long): TicketMessageListResponseDto? {
        val endpoint = TicketMessagesEndpoint.INSTANCE
        val url = hosts.queryHostCandidate(endpoint.path.format(appInfo.appVersion(), ticketId))
        val response = router.executeWithRetry(Request2(HttpMethod.GET, url, query = authQuery(), headers = endpoint.headers), 0)
        return if (response.isSuccessful()) GsonHelper.gson.fromJson(response.body, TicketMessageListResponseDto::class.java) else null
    }

    override suspend fun sendMessage(ticketId: Long, mentionedId: String, text: String, ticketType: Int?): EmptyResponse? {
        val endpoint = SendTicketPostKey.INSTANCE
        val url = hosts.queryHostCandidate(endpoint.path)
        val body = SendTicketMessageRequestDto(ticketId, ticketType, text, mentionedId.toLongOrNull())
        val response = router.executeWithRetry(Request2(HttpMethod.POST, url, query = authQuery(), headers = endpoint.headers, body = body), 0)
        if (!response.isSuccessful()) return null
        events.trySend(ticketId)
        return GsonHelper.gson.fromJson(response.body, EmptyResponse::class.java)
    }

    /**
     * The ticket types a new ticket may take (TicketTypesViewModel): api/v1/tickets/types, a path of our own, as the
     * first commit names no request for them; a failed answer throws.
     */
    suspend fun fetchTicketTypes(): List<TicketType> {
        val response = router.executeWithRetry(Request2(HttpMethod.GET, hosts.queryHostCandidate("api/v1/tickets/types"), query = authQuery()), 0)
        if (!response.isSuccessful()) throw BackendException(response.code, null)
        return GsonHelper.gson.fromJson(response.body, Array<TicketType>::class.java).toList()
    }

    // the rider's tickets, Public.svc GetTickets (RemoteDataSource.fetchDetails for one trip,
    // JointTripPresenter.ticketSource, ApiClient.fetchTickets for all: trip id -1 sends no orderId).
    override suspend fun fetchTickets(tripId: Long): TicketsResponseDto? {
        val endpoint = TicketsEndpoint
        val url = hosts.queryHostCandidate(endpoint.path)
        val query = authQuery() + if (tripId == -1L) emptyMap() else mapOf<String, Any?>("orderId" to tripId)
        val response = router.executeWithRetry(Request2(HttpMethod.GET, url, query = query, headers = endpoint.headers), 0)
        return if (response.isSuccessful()) GsonHelper.gson.fromJson(response.body, TicketsResponseDto::class.java) else null
    }
}

/** The ticket list (TicketRemoteSource.fetchTickets): Public.svc GetTickets. */
object TicketsEndpoint : ApiEndpoint5("GetTickets")

/** The ticket summaries TicketRepository.fetchByKind reads (kind 3). */
interface TicketSummaryApi {
    suspend fun fetchSummaries(): TicketSummaryListResponse?
}

/** A check whose answer's success fetchByKind gives for the other kinds. */
interface TicketCheckApi {
    suspend fun check(): NetResp?
}

/** fetchByKind's IO step, in the form CoroutineLauncher.withContext runs. */
class TicketSummaryRequest(val api: TicketSummaryApi, val unused: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { api.fetchSummaries() }
}

class TicketSummaryListResponse : NetResp() {
    @SerializedName("Items") val items: List<TicketSummaryDto?>? = null
}

class TicketSummaryDto(val id: Long?, val title: String?, val options: TicketOptionsDto?, val description: String?)

class TicketOptionsDto(val items: List<TicketOptionDto?>?)

class TicketOptionDto(val title: TicketText?, val value: TicketText?)

class TicketText(val text: String?)

class TicketSummary(val id: Long, val title: String, val options: List<TicketOption>, val description: String)

class TicketOption(val title: String, val value: String)

/** The stored trips' contact attempts (saveContactAttempt): the app's preferences. */
class TripContactStore(val preferences: Lazy<Any?>)
