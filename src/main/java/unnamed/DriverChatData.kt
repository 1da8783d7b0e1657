package unnamed

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/*
 * The driver chat's data (ResourceHelper kind 20 syncMessages, DriverChatViewModel): the signed-in
 * session's token and user, the last message id per chat, the messages per chat, the chat API and
 * the language the requests carry. AppComponent binds one of each (routeOptionA..F, sessionSettings).
 */

/** The chat requests' token: the signed-in session's auth key (empty when signed out). */
class ChatTokenSource(private val authStorage: AuthStorage) {
    val source: Flow<String?> get() = flow { emit(authStorage.loadSession().authKey) }

    /** The same, under the name the chat's send reads it by (RouteOptionsResolver.sendChatText). */
    val state: Flow<String?> get() = source
}

/** The chat requests' user: the signed-in session's phone id. */
class ChatUserSource(private val authStorage: AuthStorage) {
    val source: Flow<String?> get() = flow { emit(authStorage.loadSession().idPhone.toString()) }

    /** The same, under the name the chat's send reads it by (RouteOptionsResolver.sendChatText). */
    val state: Flow<String?> get() = source
}

/** The last message id fetched per chat; syncMessages sends it so only newer messages come. */
class ChatCursorStore {
    val cursorFlows = HashMap<Long, MutableStateFlow<Long>>()

    fun observeCursor(chatId: Long): Flow<Long> = synchronized(this) {
        cursorFlows.getOrPut(chatId) { MutableStateFlow(0L) }
    }
}

/** The messages fetched per chat, in the order syncMessages merged them. */
open class MessageStore {
    val messageFlows = HashMap<Long, MutableStateFlow<List<ChatMessage2>>>()

    fun observeMessages(chatId: Long): Flow<List<ChatMessage2>> = synchronized(this) {
        messageFlows.getOrPut(chatId) { MutableStateFlow(emptyList()) }
    }
}

/** The language the chat requests ask for: the app's language setting, reread by load(). */
class SessionSettings(private val preferences: PreferencesStore) {
    class State(val languageCode: String?)

    @Volatile var state = State(null)
        private set

    fun load() {
        preferences.refresh()
        state = State(preferences.locale)
    }
}

/** One page of an order's chat: messages after the cursor and the server's last message id; code 0 is success. */
class ChatMessagesResponse {
    private val code: Int? = null
    private val message: String? = null
    private val messages: List<ChatMessage2>? = null
    private val lastMessageId: Long? = null

    fun code(): Int? = code
    fun message(): String? = message
    fun messages(): List<ChatMessage2>? = messages
    fun lastMessageId(): Long? = lastMessageId
}

/** The order chat's server calls: api/v1/client/order-chat/{order}/messages (snake_case JSON). */
class ChatApi(private val router: NetworkRouter, private val hosts: HostResolver) {
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    suspend fun fetchMessages(
        token: String?,
        lastMessageId: Long,
        chatId: Long,
        userId: String?,
        languageCode: String?,
        timeZone: String,
    ): ChatMessagesResponse? {
        val url = hosts.queryHostCandidate("api/v1/client/order-chat/$chatId/messages")
        val query = mapOf(
            "authKey" to token,
            "last_message_id" to lastMessageId,
            "user_id" to userId,
            "lang" to languageCode,
            "time_zone" to timeZone,
        )
        val response = router.executeWithRetry(Request2(HttpMethod.GET, url, query = query), 0)
        return if (response.isSuccessful()) gson.fromJson(response.body, ChatMessagesResponse::class.java) else null
    }

    /**
     * Posts [payload] to order [orderId]'s chat (api/v1/client/order-chat/{order}/message/send) for
     * RouteOptionsResolver.sendChatText: [authKey] and [userId] as the other chat requests carry them,
     * [clientId] the app's signed-in user (a name of our own). Null when the request fails.
     */
    suspend fun sendMessage(authKey: String, orderId: Long, userId: String, clientId: String, payload: MessagePayload): ChatSendAnswer? {
        val url = hosts.queryHostCandidate("api/v1/client/order-chat/$orderId/message/send")
        val query = mapOf("authKey" to authKey, "user_id" to userId, "client_id" to clientId)
        val response = router.executeWithRetry(Request2(HttpMethod.POST, url, query = query, body = payload), 0)
        return if (response.isSuccessful()) gson.fromJson(response.body, ChatSendAnswer::class.java) else null
    }

    /**
     * Tells the chat that the rider read the messages [body] names (ViewModelLazy.readMessages): [authKey] and
     * [userId] as the other chat requests carry them, with this device's id. POST
     * api/v1/client/order-chat/messages/read is a path of our own: the first commit names none (backend
     * replacement: same path). Null when the request fails.
     */
    suspend fun sendRead(authKey: String?, userId: String?, deviceId: String?, body: ReadMessagesBody): ChatSendAnswer? {
        val url = hosts.queryHostCandidate("api/v1/client/order-chat/messages/read")
        val query = mapOf("authKey" to authKey, "user_id" to userId, "device_id" to deviceId)
        val response = router.executeWithRetry(Request2(HttpMethod.POST, url, query = query, body = body), 0)
        return if (response.isSuccessful()) gson.fromJson(response.body, ChatSendAnswer::class.java) else null
    }
}

/** The ids of the messages a read receipt reports (ViewModelLazy.readMessages). */
class ReadMessagesBody(val ids: List<Long>)

/** A message the rider sends to an order's chat (RouteOptionsResolver.sendChatText): its type and body. */
class MessagePayload(val type: String, val body: MessageContent)

/** A sent message's body: a text message's text. */
class MessageContent(val text: Text) {
    class Text(val content: String)
}

/** The chat's answer to a sent message (sendChatText's MessageBody): code 0 is success, else message says why. */
class ChatSendAnswer(val code: Int? = null, val message: String? = null)

/** The chat's send reads its stores' flows through of(): each as it is. */
object FlowSources {
    @Suppress("UNCHECKED_CAST")
    fun of(source: Flow<*>): Flow<Any?> = source
}

/** A chat repository call's outcome as DriverChatViewModel reads it (its ResourceResult). */
sealed class ChatCallResult {
    object Loading : ChatCallResult()

    object Success : ChatCallResult()

    class Failure(val error: Throwable?) : ChatCallResult()

    companion object {
        /** syncMessages' FailureResult and a CalculationResult Failure fail; anything else succeeded. */
        @JvmStatic
        fun of(result: Any?): ChatCallResult = when (result) {
            is FailureResult -> Failure(result.exception)
            is unnamed.Failure -> Failure(result.error)
            else -> Success
        }
    }
}

/** The per-order chat events (a new message came): DriverChatViewModel reloads on each. */
class ChatEventRegistry {
    val flows = HashMap<Long, MutableSharedFlow<Any?>>()
}

/** The app's chat events (AppComponent.sourceProvider): one registry of per-order flows. */
class ChatEventsSource {
    val registry = ChatEventRegistry()
}

/** The ids of order chats with news (AppComponent.chatStateHolderProvider): ChatFragment refetches each. */
class ChatStateHolder {
    val chatId = MutableSharedFlow<Long>(extraBufferCapacity = 16)
}

/**
 * Asks the backend to have the driver call the rider back about an order (DriverChatViewModel.requestCall),
 * with an optional note. POST api/v1/client/order-chat/{order}/call is a path of our own: the first commit
 * names none (backend replacement: same path).
 */
class ChatCallService(
    private val router: NetworkRouter,
    private val hosts: HostResolver,
    private val token: ChatTokenSource,
    private val user: ChatUserSource,
) {
    suspend fun requestCall(chatId: Long, message: String?): ChatCallResult {
        val url = hosts.queryHostCandidate("api/v1/client/order-chat/$chatId/call")
        val query = mapOf("authKey" to token.source.first(), "user_id" to user.source.first())
        val body = if (message == null) emptyMap() else mapOf("message" to message)
        return try {
            val response = router.executeWithRetry(Request2(HttpMethod.POST, url, query = query, body = body), 0)
            if (response.isSuccessful()) ChatCallResult.Success else ChatCallResult.Failure(java.io.IOException("call request failed"))
        } catch (e: java.io.IOException) {
            ChatCallResult.Failure(e)
        }
    }
}
