/*
 * Chat messages response read from the JSON fields last_message_read_id and messages, with value
 * equality over these two fields only.
 */
package unnamed

import unnamed.ApiResponseBase as ChatResponseBase

import com.google.gson.annotations.SerializedName

class ChatMessagesResponseDto : ChatResponseBase(0) {
    @SerializedName("last_message_read_id")
    val lastMessageReadId: Long? = null

    @SerializedName("messages")
    val messages: List<ChatMessageDto>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessagesResponseDto) return false
        if (lastMessageReadId != other.lastMessageReadId) return false
        if (messages != other.messages) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0 through Kotlin's nullable hashCode, so a response with both fields
        // null hashes to 0.
        var result = lastMessageReadId.hashCode()
        result = 31 * result + messages.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatMessagesResponseDto(lastMessageReadId=$lastMessageReadId, messages=$messages)"
    }
}
