package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.Continuation

/*
 * The names ChatEventProcessor (the CHAT socket's per-message step, ChatControllerAction 0) reads on its ChatController,
 * written plainly from its lines: the controller's Gson and socket runner (slot 0), the ids of the messages
 * handled, the typing signals by id, the new-message sync (ChatControllerAction 2) and the socket's gate.
 */
fun Gson.g(value: Any?): String = toJson(value)
fun Gson.b(json: String?, type: TypeToken<*>): Any? = fromJson(json, type)

private val chatJson = Gson()
private val handledMessages = lazy { ChatMessageRepository() }
private val typingSignals = lazy { TypingStore() }

val ChatController.jsonConverter: Gson get() = chatJson
val ChatController.socketClient: Lazy<AuthSessionRunner> get() = lazyOf(component(0) as AuthSessionRunner)
val ChatController.checkMessageUseCase: Lazy<ChatMessageUseCase> get() = lazyOf(ChatMessageUseCase(handledMessages))
val ChatController.saveMessageUseCase: Lazy<ChatMessageUseCase> get() = checkMessageUseCase
val ChatController.newMessageUseCase: Lazy<NewChatMessageUseCase> get() = lazyOf(NewChatMessageUseCase(this))
val ChatController.typingEventUseCase: Lazy<TypingEventUseCase> get() = lazyOf(TypingEventUseCase(typingSignals))
val ChatController.socketListener: Lazy<DataSource> get() = lazyOf(ChatSocketGate)

/** The ids of the CHAT messages already handled. */
class ChatMessageRepository {
    val dispatcher = Dispatchers.IO
    val ids = HashSet<String>()
}

class ChatMessageUseCase(val repository: Lazy<ChatMessageRepository>)

/** Whether message [id] was handled already. */
@Suppress("UNUSED_PARAMETER")
fun MessageStoreTask(repository: ChatMessageRepository, id: String, completion: Continuation<*>?): suspend CoroutineScope.() -> Boolean =
    { synchronized(repository.ids) { id in repository.ids } }

/** Marks message [id] handled. */
@Suppress("UNUSED_PARAMETER")
fun MessageStoreTask(id: String, repository: ChatMessageRepository, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { synchronized(repository.ids) { repository.ids.add(id) } }

/** A new chat message for the rider: the order chats are synced (ChatControllerAction 2). */
class NewChatMessageUseCase(private val controller: ChatController) {
    suspend fun execute() = ChatControllerAction(controller, null, 2)(null)
}

class TypingStore {
    val flows = HashMap<String?, MutableSharedFlow<Unit>>()
}

class TypingEventUseCase(val typingStore: Lazy<TypingStore>)

/** The reply's body: the event replied to. */
class ReplyData(@JvmField val event: String)

/** A TypingEvent's body: whose typing. */
class TypingPayload(@JvmField val id: String?)

/** The CHAT socket opens and reconnects whenever asked. */
object ChatSocketGate : DataSource {
    override suspend fun loadFromCache() = true
    override suspend fun loadFromNetwork() = true
    override suspend fun load(id: Long): Any? = null
}

suspend fun AuthSessionRunner.connect(key: String, config: ConnectionConfig, listener: DataSource) = dispatchRequest(key, config, listener)
suspend fun AuthSessionRunner.listen(key: String) = fetchFlowValue(key)
