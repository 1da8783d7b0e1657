package unnamed

import com.priravik.domain.model.tickets.Ticket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The rider's support chats (their tickets), read by SupportViewModel's callers; no first-commit class found.
 * chats() loads them once through ApiClient.fetchTickets and emits nothing when the request fails.
 */
class ChatRepository(private val api: ApiClient) {
    fun chats(): Flow<List<Ticket>> = flow {
        val result = api.fetchTickets()
        if (result is Success) {
            @Suppress("UNCHECKED_CAST")
            emit(result.data as List<Ticket>)
        }
    }
}
