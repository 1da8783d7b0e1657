package unnamed

import com.priravik.domain.model.tickets.Ticket

/**
 * Combines the loaded ticket and its messages into the chat's header state (ChatTicketFragment: combine of
 * ticketState and messagesState) and posts it to stateFlow: loading until the ticket is there, the ticket's
 * type and status as title and subtitle, input only while the ticket is open; the typed text stays.
 * Inferred from ChatTicketFragment's combine and ChatTicketEffectsCollector's reads (no line gives the body).
 */
class ChatTicketStateTransform(
    val viewModel: ChatTicketViewModel,
    completion: Any?,
) : suspend (Ticket?, List<ChatMessageVisual>) -> ChatTicketState {
    override suspend fun invoke(ticket: Ticket?, messages: List<ChatMessageVisual>): ChatTicketState {
        val state = viewModel.stateFlow.value.copy(
            isLoading = ticket == null,
            title = ticket?.noteType,
            subtitle = ticket?.statusString,
            isInputVisible = ticket != null && !ticket.isClosed,
        )
        viewModel.stateFlow.value = state
        return state
    }
}
