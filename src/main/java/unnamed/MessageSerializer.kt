package unnamed

/** The backend socket's frames as JSON: messages both ways written and read with Gson (EventDispatcher 0 reads each received one as an OutgoingMessage). */
class MessageSerializer {
    fun encode(message: OutgoingMessage): String = GsonHelper.gson.toJson(message)

    fun decode(text: String): OutgoingMessage = GsonHelper.gson.fromJson(text, OutgoingMessage::class.java)
}

/** WebSocketConnection's codec: [payload] is its MessageSerializer; a failed encoding is logged. */
class EncoderHolder(val payload: Any?) {
    fun decode(text: String): kotlin.Result<Any?> = runCatching { (payload as MessageSerializer).decode(text) }

    suspend fun reportEncodeError(message: OutgoingMessage, error: Throwable) {
        AppLog.logError(this, error)
    }
}
