package unnamed

import androidx.lifecycle.ViewModel
import com.priravik.domain.model.tickets.Ticket
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The support screen's view model (SupportActivity names it ActivityViewModel): AsyncTaskLambda case 15 picks the
 * start destination from the rider's chats and the settings and sends it on events; SupportActivity collects
 * eventFlow through TripSuspendTask case 9. No first-commit class found.
 */
class SupportViewModel(
    val chatRepository: ChatRepository,
    val settings: LiveChatAvailability,
) : ViewModel() {
    val events = Channel<SupportNavigation>(Channel.BUFFERED)
    val eventFlow: Flow<SupportNavigation> = events.receiveAsFlow()

    companion object {
        /** The ticket of the chat with chatId when the rider has it, else the chat list, else the live chat. */
        @JvmStatic
        fun feedbackDestination(chatId: Long?, chats: List<Ticket>): SupportDestination = when {
            chatId != null && chats.any { it.id == chatId } -> TicketDestination(chatId)
            chats.isNotEmpty() -> TicketListDestination
            else -> LiveChatDestination
        }
    }
}

/** Support opens only while live chat is enabled (AsyncTaskLambda 15 shows the unavailable screen otherwise). */
fun isSupportAvailable(settings: LiveChatAvailability): Boolean = settings.isLiveChatEnabled()
