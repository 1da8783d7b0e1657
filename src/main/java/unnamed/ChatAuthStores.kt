package unnamed

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale
import kotlin.time.Duration

/*
 * The stores ChatAuthInteractor.sendCode fills when a rider's chat is set up (inferred from its reads,
 * in the shape ChatSyncUseCase reads its stores: a store's .state, written with updateState(expected, value)
 * or publish(value)): the datacenter guid, the chat socket's ConnectionConfig, the session token, the last
 * message id and the last chat-settings answer; LocaleStore sends the chat-settings request.
 */

/** One chat store's value; null until set. The expected value (null in every caller) is not checked. */
class ChatStoreState<T> {
    private val flow = MutableStateFlow<T?>(null)

    val value: StateFlow<T?> get() = flow

    fun updateState(expected: T?, value: T?) {
        flow.value = value
    }

    fun publish(value: T?) {
        flow.value = value
    }
}

/** The chat's datacenter guid. */
class AuthSession {
    val state = ChatStoreState<String>()
}

/** Where the chat socket connects. */
class ChatSettings {
    val state = ChatStoreState<ConnectionConfig>()
}

/** The chat's session token. */
class ChatStore {
    val state = ChatStoreState<String>()
}

/** The last chat message id the settings answer named. */
class TokenStore {
    val state = ChatStoreState<Long>()
}

/** The last chat-settings answer (null when the chat is not set up). */
class ChatRemote {
    val state = ChatStoreState<ChatSettingsResponseDto>()
}

/** Sends the chat-settings request (api/v1/client/chat/settings, our own path); null when it fails. */
class LocaleStore(private val router: NetworkRouter, private val hosts: HostResolver) {
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    suspend fun loadSettings(guid: String, token: String, locale: String): ChatSettingsResponseDto? {
        val url = hosts.queryHostCandidate(ApiPaths.chat.settings)
        val query = mapOf("authKey" to token, "guid" to guid, "lang" to locale)
        val response = router.executeWithRetry(Request2(HttpMethod.GET, url, query = query), 0)
        return if (response.isSuccessful()) gson.fromJson(response.body, ChatSettingsResponseDto::class.java) else null
    }
}

/** The chat's paths: the settings request's, and the socket's suffix after the place's address. */
object ApiPaths {
    val chat = ChatPaths("api/v1/client/chat/settings", "/chat")

    class ChatPaths(val settings: String, val suffix: String)
}

/** The language the chat requests carry. */
internal val DeviceInfo.localeInfo: Locale get() = Locale.forLanguageTag(language())

internal val Locale.code: String get() = language

/**
 * ConnectionConfig in ChatAuthInteractor's form: endpoint = url, themeColor = maxAttempts
 * (-1: no limit), pingInterval = the reconnect delay.
 */
fun ConnectionConfig(endpoint: String, headers: Map<String, String>, themeColor: Int, pingInterval: Duration) =
    ConnectionConfig(endpoint, headers, themeColor, pingInterval.inWholeMilliseconds)
