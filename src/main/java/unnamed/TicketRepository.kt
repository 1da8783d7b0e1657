package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.priravik.domain.model.tickets.TicketMessageList
import com.priravik.domain.model.tickets.mappers.toDomainModel
import unnamed.DependencyLookup as AppDependencies
import unnamed.DependencyLookup as CoreDependencies
import unnamed.DependencyLookup as DataDependencies
import unnamed.DependencyLookup as ManagerDependencies
import unnamed.DependencyLookup as NetworkDependencies
import unnamed.DependencyLookup as RepositoryDependencies
import unnamed.DependencyLookup as ServiceDependencies
import unnamed.DependencyLookup as StorageDependencies
import unnamed.DependencyLookup as TicketDependencies
import unnamed.FlowUtils as FlowExtensions

/**
 * Ticket operations; [kind] selects which dependency [lazyService] resolves.
 */
class TicketRepository(
    lazyService: LocationSource,
    val kind: Int,
) {

    /**
     * Every kind outside 1 to 11 falls back to AppDependencies. Each method casts the resolved
     * value to its own type, so it works only for a kind whose dependency has that type.
     */
    val lazyService: Lazy<Any> = when (kind) {
        1 -> LazyFactory.create(CoreDependencies(lazyService, 4))
        2 -> LazyFactory.create(TicketDependencies(lazyService, 0))
        3 -> LazyFactory.create(TicketDependencies(lazyService, 14))
        4 -> LazyFactory.create(TicketDependencies(lazyService, 22))
        5 -> LazyFactory.create(NetworkDependencies(lazyService, 4))
        6 -> LazyFactory.create(NetworkDependencies(lazyService, 11))
        7 -> LazyFactory.create(StorageDependencies(lazyService, 12))
        8 -> LazyFactory.create(ServiceDependencies(lazyService, 19))
        9 -> LazyFactory.create(DataDependencies(lazyService, 2))
        10 -> LazyFactory.create(RepositoryDependencies(lazyService, 7))
        11 -> LazyFactory.create(ManagerDependencies(lazyService, 29))
        else -> LazyFactory.create(AppDependencies(lazyService, 4))
    }

    fun observeTickets(): TicketEventsFlow {
        val flow = FlowExtensions.asFlow((lazyService.value as TicketEventsSource).events)
        return TicketEventsFlow(flow, 1)
    }

    /**
     * Anything but a non-null response with success exactly true, including a null success,
     * becomes FailureResult(null).
     */
    suspend fun fetchTicketMessages(subject: Long): RequestResult<TicketMessageList> {
        val api = lazyService.value as TicketMessagesApi
        val response = CoroutineLauncher.withContext(
            Dispatchers.IO,
            TicketMessagesRequest(api, subject, null, 5)
        ) as TicketMessageListResponseDto?
        return if (response != null && response.success == true) {
            Success(response.toDomainModel())
        } else {
            Failure(null)
        }
    }

    /**
     * Returns the server message, or an empty string when the response or its message is null.
     */
    suspend fun fetchMessageError(
        subject: Long,
        mentionedId: String,
        text: String,
    ): String {
        val sender = lazyService.value as TicketMessageSender
        val response = CoroutineLauncher.withContext(
            Dispatchers.IO,
            SendTicketMessageRequest(sender, subject, mentionedId, text, null)
        ) as NetResp?
        return response?.message ?: ""
    }

    // s8-chat (claimed): the rider's ticket list as FeedBackViewModel reads it (inferred), over the ticket
    // source's Public.svc GetTickets (trip id -1: all the rider's tickets).
    /** A new load of the list on each read: Success with the tickets, or Failure when the request fails. */
    val ticketListState: kotlinx.coroutines.Deferred<SessionState<List<com.priravik.domain.model.tickets.Ticket>>>
        get() = kotlinx.coroutines.CoroutineScope(Dispatchers.IO).async {
            val response = (lazyService.value as TicketApi).fetchTickets(-1L)
            if (response?.success == true) {
                SessionState.Success(response.tickets.orEmpty().filterNotNull().map { it.toDomainModel() })
            } else {
                SessionState.Failure
            }
        }

    /** The ticket with this id from the rider's list (a link's ?id=), or null. */
    suspend fun fetchTicket(ticketId: Long): com.priravik.domain.model.tickets.Ticket? {
        val result = ticketListState.await()
        return (result as? SessionState.Success)?.data?.firstOrNull { it.id == ticketId }
    }
}
