package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/** The backend socket's frames as JSON: outgoing messages written with Gson, incoming ones read as JSON trees. */
class MessageSerializer {
    fun encode(message: OutgoingMessage): String = GsonHelper.gson.toJson(message)

    fun decode(text: String): JsonElement = JsonParser.parseString(text)
}

/** WebSocketConnection's codec: [payload] is its MessageSerializer; a failed encoding is logged. */
class EncoderHolder(val payload: Any?) {
    fun decode(text: String): kotlin.Result<Any?> = runCatching { (payload as MessageSerializer).decode(text) }

    suspend fun reportEncodeError(message: OutgoingMessage, error: Throwable) {
        AppLog.logError(this, error)
    }
}
