package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

// what SuspendActionContinuation kind 10 reads (inferred from its lines; no class of the tree holds them): the
// driver chat's message notifications, one per chat id, over the messages MessageStore keeps per chat (ChatMessage2).
/** Posts the driver chat's notifications: the ids shown so far, and whether the app in the foreground holds them back. */
class ChatNotifier(
    val context: Context,
    val resourceProvider: Lazy<ResourceProvider>,
    val appConfig: Lazy<*>,
    val chatRepository: Lazy<NotifiedChats>,
) {
    val suppressInForeground = AtomicBoolean(true)

    val shownNotificationIds: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** Opens the chat by the deep link the chat push carries (ChatMessageProcessor: "chat", id, notification=1). */
    fun createContentIntent(chatId: Long): PendingIntent {
        val link = AppUtils.buildDeepLink(
            mapOf("id" to chatId.toString(), "notification" to "1"), "chat", (appConfig.value as AppInfoProvider).appId,
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName)
        return PendingIntent.getActivity(context, chatId.toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}

/** The chats a notification was posted for. */
class NotifiedChats {
    val chatIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    fun markNotified(chatId: Long) {
        chatIds.add(chatId)
    }
}

/** Matches one notification id (kind 1: the id of a chat whose notification is cancelled). */
class IdPredicate(private val id: Int, private val kind: Int) {
    fun invoke(value: Int): Boolean = value == id
}
