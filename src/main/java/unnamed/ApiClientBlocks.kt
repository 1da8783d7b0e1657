package unnamed

import kotlin.coroutines.Continuation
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

// s19/infra-a2: cancelBooking's and updateTripStatus' requests (INFERRED from their lines: no service in the tree
// cancels a booking or sets a trip's status), each sent as the blocks above send theirs.
class BookingRef(val id: Long)

interface BookingService {
    suspend fun cancelBooking(bookingId: Long): SuccessMessageResponse?
}

class IdRequestBlocks(val bookingId: Long, val service: BookingService, completion: Continuation<*>?) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { service.cancelBooking(bookingId) }
}

interface TripStatusService {
    suspend fun updateTripStatus(tripId: Long, status: Int, comment: String?): SuccessMessageResponse?
}

class StatusRequestBlocks(val service: TripStatusService, val status: Int, val comment: String?, val tripId: Long, completion: Continuation<*>?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { service.updateTripStatus(tripId, status, comment) }
}
