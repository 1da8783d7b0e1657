package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * ChatController's coroutine body (startChatSync launches kind 2, the closing sync at logout; openChat runs kind 0, ChatEventProcessor's
 * processMessage, on each message of the socket's CHAT channel): the
 * driver chat's syncMessages (the controller's slot 2, AppComponent.orderChatSync) for each order chat
 * whose last message id the app holds; with no chat held it syncs nothing.
 * Inferred from ChatController's two launches and ChatCursorStore's chats (no line gives the body).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ChatControllerAction(controller: ChatController, completion: Continuation<*>?, kind: Int): suspend (Any?) -> Unit = body@{
    if (kind == 0) return@body ChatEventProcessor(controller).processMessage(it as OutgoingMessage)
    val sync = controller.component(2) as ResourceHelper
    val cursors = (sync.tertiary as Lazy<*>).value as ChatCursorStore
    val chatIds = synchronized(cursors) { cursors.cursorFlows.keys.toList() }
    for (chatId in chatIds) sync.syncMessages(chatId)
}
