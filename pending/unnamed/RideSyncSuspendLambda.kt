package unnamed

class RideSyncSuspendLambda(private val statistics: Int, private val targetId: ChatViewModel, private val chatRequest: String) {

    suspend fun run() {
        when {

            // A nonzero statistics value sends through chatGateway, quoting the pending reply (-1
            // when none). The reply state is cleared whether or not the send succeeded.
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
