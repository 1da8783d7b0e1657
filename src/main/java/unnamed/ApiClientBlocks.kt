package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * ApiClient.fetchTickets' steps. StoreBlocks (kind 24; variant 2, LogoutInteractor's client over
 * the push inbox) empties the stored pushes on the inbox's dispatcher at logout (inferred: the one
 * write the inbox offers besides saving). ActionRequestBlocks asks the ticket API for the rider's
 * tickets (trip id -1: no one trip), as RemoteDataSource.fetchDetails' FetchTicketsBlock does for one;
 * null entries of the answer's list are dropped, as fetchDetails drops them; kinds 0 and 4 are submitRating's sends.
 */
class StoreBlocks(val store: ContactsRepository, completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { store.clear() }
}

class ActionRequestBlocks(val api: Any, val tripId: Long, val text: String?, completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    constructor(api: TicketApi, tripId: Long, completion: Continuation<*>?) : this(api, tripId, null, completion, 1)

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) {
            when (kind) {
                0 -> (api as FeedbackService).sendWaitMe(tripId, text)
                4 -> (api as ReviewService).sendReview(tripId, text.orEmpty())
                else -> (api as TicketApi).fetchTickets(tripId)?.let { TicketListAnswer(it.success, it.tickets?.filterNotNull()) }
            }
        }
}

/** The ticket list answer with its null entries dropped (ApiClient.fetchTickets). */
class TicketListAnswer(val success: Boolean?, val tickets: List<TicketDto>?)

// cancelBooking's and updateTripStatus' requests (inferred from their lines: no service in the tree
// cancels a booking or sets a trip's status), each sent as the blocks above send theirs.
class BookingRef(val id: Long)

interface BookingService {
    suspend fun cancelBooking(bookingId: Long): SuccessMessageResponse?
}

class IdRequestBlocks(val service: Any, val id: Number, completion: Continuation<*>?) : Function2<Any?, Any?, Any?> {
    constructor(bookingId: Long, service: BookingService, completion: Continuation<*>?) : this(service, bookingId, completion)

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) {
            if (service is TripInfoSource) service.fetchTripInfo(id.toInt()) else (service as BookingService).cancelBooking(id.toLong())
        }
}

interface TripStatusService {
    suspend fun updateTripStatus(tripId: Long, status: Int, comment: String?): SuccessMessageResponse?
}

class StatusRequestBlocks(val service: TripStatusService, val status: Int, val comment: String?, val tripId: Long, completion: Continuation<*>?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { service.updateTripStatus(tripId, status, comment) }
}

// getAddresses', fetchTripInfo's and fetchResource 6/8's names (inferred from their lines: nothing
// in the tree serves a trip's info or a session by key; 8 reads the push inbox's stored row by its uuid).
class AddressEntity

/** A saved address as the domain reads it: the address itself. */
fun CoroutineLauncher.Companion.toDomain(entity: AddressEntity): Any? = entity

interface TripInfoSource {
    val dispatcher: kotlin.coroutines.CoroutineContext
    suspend fun fetchTripInfo(id: Int): TripInfoResponse?
}
class TripInfoResponse(val id: Int?, val title: String?, val description: String?, val image: String?, val extra: TripExtraResponse?)
class TripExtraResponse(val title: String?, val url: String?, val enabled: Boolean?, val active: Boolean?, val text: String?)
class TripExtra(val title: String, val url: String, val text: String, val enabled: Boolean, val active: Boolean)
class TripInfo(val id: Int, val title: String, val description: String, val image: String, val extra: TripExtra?)

class SessionResponse(val id: String?, val key: String?, val user: SessionUserDto?)
class SessionUserDto(val title: String?, val subtitle: String?)
class SessionUser(val title: String, val subtitle: String)

fun RequestBlocks(repository: SessionRepository, key: String, completion: Continuation<*>?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as Continuation<*>) { repository.session(key) } }

class LookupBlocks(val store: ContactsRepository, val key: String, completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { store.find(key) }
}

/** A stored push row as its payload, parsed as PushMessageRepository reads it back (null when it does not parse). */
object RecordMapping {
    fun toDomain(dto: PushMessageEntity): PushPayload? =
        runCatching { GsonHelper.gson.fromJson(dto.pushMessageJson, PushPayload::class.java) }.getOrNull()
}

// reportLaunchError's chain (the tracker's answer observed on the main dispatcher, errors to the shared
// handler). The Context constructor's lazy is the app's tracker, the one dependency of a launcher's lines.
class EventFlow(val source: Any?, val with: Any?, val kind: Int = 0)

/** The shared handlers: an error goes to the app log, completion does nothing more. */
object LaunchCallbacks {
    val onError: (Throwable) -> Unit = { AppLog.logError(this, it) }
    val collector: () -> Unit = {}
}

/** Runs the chain: the built tracker sends as it tracks, so completion is reported on the chain's dispatcher. */
object FlowLauncher {
    fun launch(flow: EventFlow, collector: () -> Unit) {
        val context = (flow.source as EventFlow).with as kotlin.coroutines.CoroutineContext
        kotlinx.coroutines.CoroutineScope(context).launch { runCatching(collector).onFailure(flow.with as (Throwable) -> Unit) }
    }
}

class ContextProviders(val context: android.content.Context, val kind: Int) : () -> Any {
    override fun invoke(): Any = dagger.hilt.android.EntryPointAccessors.fromApplication(context, AppComponent::class.java).analyticsProvider.get()
}
