/*
 * Decides whether an incoming chat push should be dropped or turned into a chat notification. The
 * only state kept between calls is the attached flag, which every intercept reads. When the
 * context is an Application, lifecycle callbacks built around this processor are registered once,
 * at construction.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.pyaterochka.client.R
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.PushShowType as AndroidShowType
import unnamed.PushInterceptor

/**
 * Handles incoming "CLI_CHAT" messages; other channels are passed through unchanged.
 *
 * While attached, in the foreground and not locked, or when the message is already
 * stored, the pending request is cancelled and null is returned.
 *
 * Otherwise the message gets a deep link to the chat, is shown as a yellow dialog,
 * is handed to the message store and the updated envelope is returned.
 */
class ChatMessageProcessor(
    private val context: Context,
    private val appInfo: AppInfoProvider,
    private val localizedStringResolver: LocalizedStringResolver,
    private val dataSource: DataSourceRepository,
    private val dialogShower: NotificationRepository,
    private val cancelHandler: NotificationPrefs
) : PushInterceptor {

    /**
     * While this is false, a message is never treated as already shown, whatever the foreground
     * state.
     */
    val attached = AtomicBoolean(false)

    init {
        // A non-Application context makes the safe cast null, so nothing is registered. A thrown
        // exception is logged and swallowed, so construction does not fail here.
        runCatching {
            (context as? Application)?.registerActivityLifecycleCallbacks(
                AppLifecycleCallbacks(this, 1)
            )
        }.onFailure { AppLog.error(this, it) }
    }

    override suspend fun process(envelope: MessageEnvelope): MessageEnvelope? {
        if (envelope.code != "CLI_CHAT") return envelope

        // A chatId that is not numeric, e.g. "abc", gives null. That skips the stored-message
        // lookup, and the message goes on to be displayed.
        val orderId = envelope.id?.toLongOrNull()
        val chatMessageId = envelope.pushParams?.chatMessageId
        val messageShown = attached.get() &&
            AppUtils.isAppInForeground(context) &&
            !AppUtils.isDeviceLocked(context)

        val messageExist = orderId != null &&
                chatMessageId != null &&
                dataSource.hasEntry(orderId, chatMessageId)

        // Either condition alone is enough; the request is cancelled before returning null.
        if (messageShown || messageExist) {
            cancelHandler.cancel(envelope.uuid)
            return null
        }

        // A blank parameter set stands in when none came with the message, so copy below still
        // works; only deeplink, showType and header are then overwritten.
        val pushParams = envelope.pushParams ?: PushMessageParams(
            null, "", AndroidShowType.DEFAULT, null, emptyList(), 0, 0, "", "",
            emptyList(), emptyList(), null, null, 0, 0
        )
        val header = envelope.pushParams?.header
            ?: localizedStringResolver.getStringById(R.string.message_from_driver)
        val root = appInfo.appId
        // With no chatId the link targets chat "0". For chatId "42" the link is built on the
        // "chat" path under the app id with id=42 and notification=1.
        val id = envelope.id ?: "0"
        val tag = "id" to id
        val flag = "notification" to "1"
        val deeplink = AppUtils.buildDeepLink(mapOf(tag, flag), "chat", root)

        val modifiedParams = pushParams.copy(
            deeplink = deeplink,
            showType = AndroidShowType.YELLOW_DIALOG,
            header = header
        )

        val updatedEnvelope = envelope.copy(pushParams = modifiedParams)

        val entity = updatedEnvelope.toEntity()
        // The store gets the entity with sync off, and the caller receives the rebuilt envelope
        // rather than the original.
        dialogShower.messageStore.value.retryUnsentMessages(entity, sendToQueue = false)

        return updatedEnvelope
    }
}
