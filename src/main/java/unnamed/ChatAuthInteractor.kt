/*
 * Prepares a chat connection and reports whether it can be used. When the chat is open and the
 * datacenter, place and session token are all given, sendCode writes them into the auth, settings
 * and chat stores and then loads chat settings. The loaded result, or null in any other case, is
 * published to chatRemote's state and mapped to Success or Failure.
 */
package unnamed

import com.priravik.domain.model.chat_new.exception.ChatRemoteException
import kotlin.time.Duration.Companion.minutes
import dagger.Lazy

internal class ChatAuthInteractor(
    authSession: Lazy<AuthSession>,
    chatSettings: Lazy<ChatSettings>,
    chatStore: Lazy<ChatStore>,
    tokenStore: Lazy<TokenStore>,
    chatRemote: Lazy<ChatRemote>,
    localeStore: Lazy<LocaleStore>,
    deviceInfo: Lazy<DeviceInfo>
) {
    private val authSession by LazyFactory.create { authSession.get() }
    private val chatSettings by LazyFactory.create { chatSettings.get() }
    private val chatStore by LazyFactory.create { chatStore.get() }
    private val tokenStore by LazyFactory.create { tokenStore.get() }
    private val chatRemote by LazyFactory.create { chatRemote.get() }
    private val localeStore by LazyFactory.create { localeStore.get() }
    private val deviceInfo by LazyFactory.create { deviceInfo.get() }

    internal suspend fun sendCode(
        isChatOpen: Boolean,
        datacenterGuid: String?,
        placeId: String?,
        sessionToken: String?
    ): CalculationResult {
        val dto: ChatSettingsResponseDto?
        if (isChatOpen && datacenterGuid != null && placeId != null && sessionToken != null) {
            authSession.state.updateState(null, datacenterGuid)
            val settings = chatSettings
            deviceInfo.ensureLoaded()
            val locale = deviceInfo.localeInfo.code
            // The endpoint is placeId followed by the chat path suffix. The session token and the
            // device locale go as headers, with a one-minute ping interval.
            settings.state.updateState(
                null,
                ConnectionConfig(
                    endpoint = "$placeId${ApiPaths.chat.suffix}",
                    headers = mapOf(
                        "token" to sessionToken,
                        "locale" to locale
                    ),
                    themeColor = -1,
                    pingInterval = 1.minutes
                )
            )
            chatStore.state.updateState(null, sessionToken)
            val remote = localeStore
            deviceInfo.ensureLoaded()
            // A null load result is replaced by a default DTO, so the open-chat branch always
            // publishes a non-null value.
            dto = remote.loadSettings(datacenterGuid, sessionToken, deviceInfo.localeInfo.code)
                ?: ChatSettingsResponseDto(0)
        } else {
            dto = null
        }
        chatRemote.state.publish(dto)
        // Success needs a code of 0, and a present lastMessageId is then stored in tokenStore as a
        // Long. Every other case, including the null of the closed branch, fails with the DTO's
        // message or an empty one.
        return if (dto != null && dto.code == 0) {
            dto.lastMessageId?.let {
                tokenStore.state.updateState(null, it.toLong())
            }
            Success(Unit)
        } else {
            Failure(ChatRemoteException(dto?.message ?: ""))
        }
    }
}
