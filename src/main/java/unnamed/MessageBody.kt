package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of an order chat message (ChatMessageDto, ChatShortMessageDto, ChatMessage2): its text content.
 */
data class MessageBody(
    @JvmField @SerializedName("content") val content: String? = null
)
