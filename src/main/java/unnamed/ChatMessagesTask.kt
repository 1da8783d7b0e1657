package unnamed

import com.priravik.domain.model.tickets.TicketMessageList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Loads the messages of one ticket chat (ChatTicketFragment.onViewCreated, vm.messagesJob) into messagesState.
 * A failed load leaves the list as it was. Every message can be replied to and copied.
 */
class ChatMessagesTask(
    val viewModel: ChatTicketViewModel,
    val chatId: Long,
    completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {

    suspend fun load() {
        val repository = viewModel.ticketRepository ?: return
        // The ticket itself (its type, status and whether it is open) for the chat's header and input.
        viewModel.ticketState.value = repository.fetchTicket(chatId)
        val result = repository.fetchTicketMessages(chatId)
        if (result is Success) {
            val messages = (result.data as TicketMessageList).messages.orEmpty()
            viewModel.messagesState.value = messages.map { message ->
                ChatMessageVisual(message.id ?: 0L, message.author ?: "", message.text ?: "", true, true)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { load() }
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
