package unnamed

/** The backend socket's sent frames as JSON, written with Gson. */
class MessageSerializer {
    fun encode(message: OutgoingMessage): String = GsonHelper.gson.toJson(message)
}

/**
 * WebSocketConnection's codec: [payload] is its MessageSerializer; a received frame is read as an
 * OutgoingMessage by ActionHandler2 19's resolveService (EventDispatcher 0 reads each one as such);
 * a failed encoding is logged.
 */
class EncoderHolder(val payload: Any?) {
    private val decoder = ActionHandler2(19)

    fun decode(text: String): kotlin.Result<Any?> = decoder.resolveService(text)

    suspend fun reportEncodeError(message: OutgoingMessage, error: Throwable) {
        AppLog.logError(this, error)
    }
}
