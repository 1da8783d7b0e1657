/*
 * Runs support-ticket operations against one dependency that is resolved lazily and chosen by
 * kind. Each method casts that dependency to the API it needs and calls it, mostly on the IO
 * dispatcher. It turns the reply into Success or Failure, a Boolean, a message string or a stored
 * set. Because the cast happens on each call, a repository built with one kind can only use the
 * methods that match that kind's dependency, and any other method throws ClassCastException.
 * fetchTicket builds on ticketListState, which starts a fresh list request on every read.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.priravik.domain.model.tickets.TicketMessageList
import com.priravik.domain.model.tickets.mappers.toDomainModel
import unnamed.DependencyLookup
import unnamed.FlowUtils as FlowExtensions

/**
 * Ticket operations; [kind] selects which dependency [lazyService] resolves.
 */
class TicketRepository(
    lazyService: LocationSource,
    val kind: Int,
) {

    /**
     * Every kind outside 1 to 11 falls back to DependencyLookup. Each method casts the resolved
     * value to its own type, so it works only for a kind whose dependency has that type.
     */
    val lazyService: Lazy<Any> = when (kind) {
        // Kinds 1 and 5 resolve the same index 4 as the else branch.
        1 -> LazyFactory.create(DependencyLookup(lazyService, 4))
        2 -> LazyFactory.create(DependencyLookup(lazyService, 0))
        3 -> LazyFactory.create(DependencyLookup(lazyService, 14))
        4 -> LazyFactory.create(DependencyLookup(lazyService, 22))
        5 -> LazyFactory.create(DependencyLookup(lazyService, 4))
        6 -> LazyFactory.create(DependencyLookup(lazyService, 11))
        7 -> LazyFactory.create(DependencyLookup(lazyService, 12))
        8 -> LazyFactory.create(DependencyLookup(lazyService, 19))
        9 -> LazyFactory.create(DependencyLookup(lazyService, 2))
        10 -> LazyFactory.create(DependencyLookup(lazyService, 7))
        11 -> LazyFactory.create(DependencyLookup(lazyService, 29))
        else -> LazyFactory.create(DependencyLookup(lazyService, 4))
    }

    /**
     * Each call resolves the lazy dependency on first use and wraps its events in a new
     * TicketEventsFlow.
     */
    fun observeTickets(): TicketEventsFlow {
        val flow = FlowExtensions.asFlow((lazyService.value as TicketEventsSource).events)
        return TicketEventsFlow(flow, 1)
    }

    suspend fun fetchTicketMessages(subject: Long): RequestResult<TicketMessageList> {
        val api = lazyService.value as TicketMessagesApi
        // The request runs on the IO dispatcher, and its result is cast to a nullable response, so
        // a null result falls through to Failure.
        val response = CoroutineLauncher.withContext(
            Dispatchers.IO,
            TicketMessagesRequest(api, subject, null, 5)
        ) as TicketMessageListResponseDto?
        return if (response != null && response.success == true) {
            // Only success == true counts as success; false or null gives Failure(null), which
            // carries no error detail.
            Success(response.toDomainModel())
        } else {
            Failure(null)
        }
    }

    suspend fun fetchMessageError(
        subject: Long,
        mentionedId: String,
        text: String,
    ): String {
        val sender = lazyService.value as TicketMessageSender
        // Returns the reply's message, or an empty string when the reply or its message is null,
        // so a missing reply and an empty message look the same to callers.
        val response = CoroutineLauncher.withContext(
            Dispatchers.IO,
            SendTicketMessageRequest(sender, subject, mentionedId, text, null)
        ) as NetResp?
        return response?.message ?: ""
    }

    suspend fun fetchByKind(): Any {
        // Kind 3 loads ticket summaries wrapped in Success or Failure, and every other kind
        // returns only whether check() succeeded, so the type of the Any result depends on kind.
        return if (kind == 3) {
            val api = lazyService.value as TicketSummaryApi
            val response = CoroutineLauncher.withContext(
                Dispatchers.IO,
                TicketSummaryRequest(api, null, 0)
            ) as TicketSummaryListResponse
            val successful = if (response.success == true) response else null
            if (successful != null) {
                // Entries without an id, title, options or description are skipped.
                val summaries = successful.items?.mapNotNull { dto ->
                    if (dto != null && dto.id != null && !dto.title.isNullOrBlank() &&
                        !dto.options?.items.isNullOrEmpty() && !dto.description.isNullOrBlank()
                    ) {
                        // For example, an entry with id 7, title Fare, options [A, null, B] and a
                        // description becomes a summary with options A and B, and option texts
                        // that are missing become empty strings.
                        TicketSummary(
                            dto.id ?: 0L,
                            dto.title ?: "",
                            dto.options?.items?.mapNotNull { option ->
                                option?.let { TicketOption(it.title?.text ?: "", it.value?.text ?: "") }
                            } ?: emptyList(),
                            dto.description ?: "",
                        )
                    } else {
                        null
                    }
                } ?: emptyList()
                // When the items list is null, the result is Success with an empty list, not
                // Failure.
                Success(summaries)
            } else {
                Failure(null)
            }
        } else {
            val response = (lazyService.value as TicketCheckApi).check()
            // A null response counts as false.
            response?.success == true
        }
    }

    fun saveContactAttempt(subject: Long?) {
        // A null trip id returns early and stores nothing.
        if (subject == null) return
        val store = lazyService.value as TripContactStore
        // Reads the stored set of trip ids and starts from an empty set when the key is absent.
        val current = (store.preferences.value as DeepLinkStore).values["contact_attempts_for_trips"]
            ?: emptySet<String>()
        val updated = (current as Iterable<String>).toMutableSet()
        // Ids are stored as strings, so stored {"12"} plus trip 15 writes back {"12", "15"}, and
        // saving trip 12 again writes the same set back unchanged.
        if (updated.find { it == subject.toString() } == null) {
            updated.add(subject.toString())
        }
        (store.preferences.value as DeepLinkStore).put(ReportedException("contact_attempts_for_trips"), updated)
    }

    // the rider's ticket list as FeedBackViewModel reads it (inferred), over the ticket
    // source's Public.svc GetTickets (trip id -1: all the rider's tickets).
    /** A new load of the list on each read: Success with the tickets, or Failure when the request fails. */
    val ticketListState: kotlinx.coroutines.Deferred<SessionState<List<com.priravik.domain.model.tickets.Ticket>>>
        get() = kotlinx.coroutines.CoroutineScope(Dispatchers.IO).async {
            // Each read of the property starts this in a new IO-dispatcher scope, so every access
            // sends another request.
            val response = (lazyService.value as TicketApi).fetchTickets(-1L)
            if (response?.success == true) {
                // Null entries and a null list are dropped, so a successful reply with no tickets
                // gives Success with an empty list.
                SessionState.Success(response.tickets.orEmpty().filterNotNull().map { it.toDomainModel() })
            } else {
                SessionState.Failure
            }
        }

    /** The ticket with this id from the rider's list (a link's ?id=), or null. */
    suspend fun fetchTicket(ticketId: Long): com.priravik.domain.model.tickets.Ticket? {
        // Awaits a fresh list load and returns the first ticket whose id matches; Failure or no
        // match gives null.
        val result = ticketListState.await()
        return (result as? SessionState.Success)?.data?.firstOrNull { it.id == ticketId }
    }
}
