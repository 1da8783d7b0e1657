package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * What the main socket's events (EventDispatcher 0) hand on and stood nowhere: the event bodies, the
 * stores they land in and the mappers between them. Written from EventDispatcher's reads (inferred:
 * JSON keys follow the capitalised keys of the socket's other bodies).
 */

/** A "sip"/"set" body: the VoIP account to register. */
class SipCredentialsDto(
    @SerializedName("Login") val username: String? = null,
    @SerializedName("Password") val password: String? = null,
    @SerializedName("Server") val domain: String? = null,
    @SerializedName("StunServer") val server: String? = null
)

/** A "message:new"/"ticket" body: a support ticket's new message. */
data class TicketEventDto(
    @SerializedName("TicketId") val id: Long? = null,
    @SerializedName("Sender") val author: TicketAuthorDto? = null,
    @SerializedName("Message") val message: Message? = null
) {
    data class Message(
        @SerializedName("Id") val id: Long? = null,
        @SerializedName("Text") val text: String? = null,
        @SerializedName("SentAt") val date: Date? = null
    )
}

data class TicketAuthorDto(@SerializedName("Name") val name: String? = null, @SerializedName("Type") val type: String? = null)

/** A ticket event as the ticket chat keeps it. */
class TicketEvent(val id: Long?, val author: TicketAuthorDto?, val message: TicketEventDto.Message?)

object TicketMapper {
    fun toDomain(dto: TicketEventDto) = TicketEvent(dto.id, dto.author, dto.message)
}

/** The ticket chat's events received over the socket, newest last. */
class TicketChatRepository {
    val events = MutableStateFlow<List<TicketEventDto>>(emptyList())
}

/** A "typing"/"livechat" body: who is typing in which live chat. */
data class TypingEventDto(
    @SerializedName("ChatId") val chatId: Long? = null,
    @SerializedName("IsTyping") val isTyping: Boolean? = null,
    @SerializedName("Author") val author: TypingAuthorDto? = null
)

data class TypingAuthorDto(
    @SerializedName("Avatar") val avatar: String? = null,
    @SerializedName("Name") val name: String? = null,
    @Transient val kind: Int = 0
)

class TypingState(val chatId: Long?, val isTyping: Boolean?, val authorAvatar: String?, val authorName: String?)

fun ColorUtils.toTypingState(dto: TypingEventDto) =
    TypingState(dto.chatId, dto.isTyping, dto.author?.avatar, dto.author?.name)

/** Values handed to whoever follows them; [e] emits without suspending. */
class EventChannel<T> {
    val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)
    fun e(value: T) {
        flow.tryEmit(value)
    }
}

/** The live chat's messages, deactivations and typing events received over the socket (one for the app). */
object LiveChatEvents {
    val messages = MutableStateFlow<List<FeedbackItem>>(emptyList())
    val typingEvents = EventChannel<TypingEventDto>()

    /** Adds [items] (replacing those with the same id), or replaces the whole list when [replace]. */
    fun addMessages(items: List<FeedbackItem>, replace: Boolean) {
        val ids = items.map { it.id }.toSet()
        messages.value = if (replace) items else messages.value.filterNot { it.id in ids } + items
    }

    /** Drops the message [id] from the chat. */
    fun deactivateMessage(id: Long) {
        messages.value = messages.value.filterNot { it.id == id }
    }
}

/** The menu's item states as the "menu_state" event sets them. */
class MenuStateItem(val id: String, val title: Int?) {
    /** The menu's names: the item's key and its badge count (emitMenuItems). */
    val key: String get() = id
    val count: Int? get() = title
}

/** The socket's menu state (the menu store's badges, LoadLoginDataFinished.menuState): the total and each item's count. */
class MenuStateModel(val selectedId: Int?, val items: List<MenuStateItem>)

object MenuStateMapper {
    fun toDomain(dto: MenuStateDto) =
        MenuStateModel(dto.countAll, dto.itemsStates.orEmpty().filterNotNull().map { MenuStateItem(it.type, it.count) })
}

/** The last menu state the socket sent (one for the app). */
object MenuStateEvents {
    val state = MutableStateFlow<MenuStateDto?>(null)
}

/** Service dialogs the socket sends, shown one after another by the screen that sets [queue]. */
class ServiceDialogs {
    var queue: ServiceDialogQueue? = null
}

class ServiceDialogQueue(val scope: CoroutineScope, private val show: (ServicesDialog) -> Unit) {
    val pending = ArrayList<ServicesDialog>()

    fun showNext() {
        val next = synchronized(pending) { pending.removeFirstOrNull() } ?: return
        show(next)
    }
}
