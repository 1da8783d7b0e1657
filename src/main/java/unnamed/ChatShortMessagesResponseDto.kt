/*
 * Gson-mapped response holding short chat messages, the last message id and unread-count entries;
 * each field stays null when its key is absent.
 */
package unnamed

import unnamed.ApiResponseBase as BaseResponseDto

import com.google.gson.annotations.SerializedName

data class ChatShortMessagesResponseDto(
    @SerializedName("messages")
    val messages: List<ChatShortMessageDto>? = null,

    @SerializedName("last_message_id")
    val lastMessageId: Long? = null,

    @SerializedName("not_read_messages")
    val notReadMessages: List<ChatNotReadMessageCountDto>? = null,
) : BaseResponseDto(0)
