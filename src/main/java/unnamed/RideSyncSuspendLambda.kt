/*
 * Wraps a chat send as a two-argument function that starts a suspend body on the given
 * continuation. With a nonzero statistics value, it sends chatRequest along with the pending
 * reply's message id (-1 when there is none) or file, clears the reply, and posts Success or
 * Failure. With zero, it hands chatRequest to chatRequestHandler.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The live chat's send (LivechatEventHandler's default case builds kind 1), run as a (scope, continuation) block. */
class RideSyncSuspendLambda(private val targetId: ChatViewModel, private val chatRequest: String, completion: Continuation<*>?, private val statistics: Int) :
    Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        // The body runs on the caller's thread and returns COROUTINE_SUSPENDED if it suspends;
        // scope is unused.
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    suspend fun run() {
        when {

            statistics != 0 -> {
                val store = targetId.replyState
                val reply = store.currentValue() as ChatPayload?
                val replyInline = reply as? Reply
                val file = reply as? FileInfo
                val send = targetId.chatGateway
                val messageId = replyInline?.messageId ?: -1L
                val order = file?.let { OrderRecord(it.fileId.toLong(), "", "") }
                val success = send.sendMessage(chatRequest, messageId, order)
                store.update(null)
                targetId.sendResult.update(if (success) Success(Confirmation(true)) else Failure(null))
            }

            else -> {
                targetId.chatRequestHandler.process(chatRequest)
            }

        }
    }

}
