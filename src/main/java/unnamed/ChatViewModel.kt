package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** RideSyncSuspendLambda's name for what the reply state holds: a quoted Reply or an attached trip. */
typealias ChatPayload = InputMode

/** The live chat's send answer (RideSyncSuspendLambda: Success(Confirmation(true))). */
data class Confirmation(val sent: Boolean)

/** A value of the live chat the screen observes: emit/update post it from any thread, currentValue() reads it. */
class LivechatValue : FlowLiveData<Any?>() {
    fun emit(value: Any?) = update(value)

    fun currentValue(): Any? = value
}

/**
 * The live chat's requests (api/v1/livechats/messages): its messages, and a text sent quoting message replyTo (-1:
 * none) with a trip attached; each names the rider by its session's auth key, as the ticket requests do.
 */
class ChatGateway(private val router: NetworkRouter, private val hosts: HostResolver, private val auth: AuthStorage?) {
    private fun query(): Map<String, Any?> = mapOf("authKey" to auth?.loadSession()?.authKey)

    /** The first page of the conversation, older messages first: the first commit's MessagesLoader (kind 1) over this gateway. */
    suspend fun loadMessages(): List<FeedbackItem> = coroutineScope {
        (MessagesLoader("older", 20, true, -1L, this@ChatGateway).invoke(this) as LivechatMessageListDto?)?.messages.orEmpty()
    }

    /** MessagesLoader's client and resolver: the router, and a path's URL on the host naming the rider (authKey), as query() does. */
    fun httpClient() = router

    fun urlResolver() = object : HostResolver {
        override suspend fun queryHostCandidate(path: String) = hosts.queryHostCandidate(path) + (auth?.loadSession()?.authKey?.let { "?authKey=$it" } ?: "")
    }

    suspend fun sendMessage(text: String, replyTo: Long, order: OrderRecord?): Boolean {
        val endpoint = LivechatSendMessageAction.LIVECHAT_SEND_MESSAGE
        val attachments = order?.let { listOf(LiveChatAttachmentDto(it.type.name, it.id.toString())) }
        val body = LiveChatSendMessageBody(text, replyTo.takeIf { it >= 0 }, attachments)
        return router.executeWithRetry(Request2(HttpMethod.POST, hosts.queryHostCandidate(endpoint.path), query(), endpoint.headers, body), 0)
            .isSuccessful()
    }

    /** MultiActionFunction2's typing notice (LivechatActionLambda 4; no line gives its path). */
    suspend fun sendTyping(): Boolean {
        val endpoint = LivechatSendMessageAction.LIVECHAT_SEND_MESSAGE
        return router.executeWithRetry(Request2(HttpMethod.POST, hosts.queryHostCandidate("api/v1/livechats/typing"), query(), endpoint.headers, null), 0)
            .isSuccessful()
    }

    /** RideSyncSuspendLambda 0: a text sent on its own. */
    suspend fun process(text: String) = sendMessage(text, -1, null)
}

/**
 * LivechatFragment's model: its messages, the progress (resourceState: ResourceLoading while a request runs), the
 * reply or trip the next message carries (replyState) and each send's answer (sendResult).
 */
class ChatViewModel(@JvmField val chatGateway: ChatGateway) : ViewModel() {
    @JvmField val clickEvent = LivechatValue()
    @JvmField val resourceState = LivechatValue()
    @JvmField val replyState = LivechatValue()
    @JvmField val sendResult = LivechatValue()
    @JvmField val messages = LivechatValue()
    @JvmField val launchContext: CoroutineContext = Dispatchers.IO

    val chatRequestHandler: ChatGateway get() = chatGateway

    /** The last typing notice's time and its job (MultiActionFunction2's else kind). */
    var lastTypingTime = 0L
    var typingJob: kotlinx.coroutines.Job? = null

    fun load() {
        resourceState.emit(ResourceLoading)
        viewModelScope.launch(launchContext) {
            messages.update(chatGateway.loadMessages())
            resourceState.emit(null)
        }
    }
}
