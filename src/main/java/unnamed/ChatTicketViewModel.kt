package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priravik.domain.model.tickets.Ticket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The support ticket chat's state (ChatTicketFragment, its collectors and tasks read it; written from
 * those reads). The ticket id comes from the nav argument TICKET_ID_ARG (nav_support's ticket graph).
 */
class ChatTicketViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /** The chat the screen shows. */
    data class ChatArgs(val chatId: Long)

    val chatArgs = ChatArgs(savedStateHandle.get<Long>("TICKET_ID_ARG") ?: -1L)

    /** Header, progress and input (ChatTicketStateCollector 0). */
    val stateFlow = MutableStateFlow(ChatTicketState())

    /** One-shot effects (collector 1). */
    val effectFlow = MutableSharedFlow<ChatTicketEffect>(extraBufferCapacity = 16)

    /** The trip bound to the ticket (collector 2). */
    val navigationFlow = MutableSharedFlow<AttachedTripData>(replay = 1)

    /** The message list (collector 3). */
    val messageFlow = MutableStateFlow<List<ChatMessageVisual>>(emptyList())

    /** The loaded ticket and its messages, combined into [stateFlow] by ChatTicketStateTransform. */
    val ticketState = MutableStateFlow<Ticket?>(null)
    val messagesState = MutableStateFlow<List<ChatMessageVisual>>(emptyList())

    /** The newest message read on screen; -1 while none is. Starts from the mark MessageIdTask kept for this chat. */
    val lastReadMessageId = MutableStateFlow(readMarks[chatArgs.chatId] ?: -1L)

    /** Loads the ticket's messages (ChatMessagesTask); nothing loads while it is unset. */
    var ticketRepository: TicketRepository? = null

    /** Outlives the screen, so the last read id is still reported after the view is gone. */
    val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var messagesJob: Job? = null
    var updatesJob: Job? = null

    fun handle(action: Any) {
        when (action) {
            // Only a newer message moves the read mark.
            is ReadMessageAction -> if (action.messageId > lastReadMessageId.value) lastReadMessageId.value = action.messageId
            // the typed text enables the send button (ChatTicketEffectsCollector reads inputText).
            is InputChangedAction -> stateFlow.value = stateFlow.value.copy(inputText = action.text)
            is SendMessageAction -> viewModelScope.launch { send(action.text) }
        }
    }

    /**
     * sends [text] to the ticket (TicketRepository.fetchMessageError, as TicketDetailsViewModel sends);
     * an empty answer is success: the input clears and the messages reload; otherwise the answer is shown.
     */
    suspend fun send(text: String) {
        val repository = ticketRepository ?: return
        val error = repository.fetchMessageError(chatArgs.chatId, "", text)
        if (error.isEmpty()) {
            effectFlow.emit(ChatTicketEffect.ClearInput)
            ChatMessagesTask(this, chatArgs.chatId, null).load()
        } else {
            effectFlow.emit(ChatTicketEffect.ShowMessage(error))
        }
    }

    // the fragment's actions under ClickHandler's name.
    /** The to-bottom button (ChatTicketAction) scrolls to the last message, smoothly; other actions go to handle. */
    fun onAction(action: Any) {
        if (action === ChatTicketAction) {
            effectFlow.tryEmit(ChatTicketEffect.ScrollToMessage(messagesState.value.size - 1, true))
        } else {
            handle(action)
        }
    }

    // the reply picked in the message menu (CallbackDispatcher4 0); held for the input.
    val replyTo = MutableStateFlow<ChatTicketEvent?>(null)

    fun dispatch(event: ChatTicketEvent) {
        replyTo.value = event
    }

    companion object {
        /** The last read message of each chat, kept by MessageIdTask when a screen closes. */
        val readMarks = java.util.concurrent.ConcurrentHashMap<Long, Long>()
    }
}

/** The fragment's report of the last message visible on screen. */
data class ReadMessageAction(val messageId: Long)

/** The chat's to-bottom button was pressed (ClickHandler 9). */
object ChatTicketAction

/** A reply to a ticket message (MessageActionListener's ReplyTo): its id, the "Replying to" header and the quoted text. */
data class ChatTicketEvent(val messageId: Long, val header: String, val quote: String)
