package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson DTO for a live chat attachment (sent in LiveChatSendMessageBody, received in FeedbackItem): a type, an id
 * and, for an attached ride, its details.
 */
data class LiveChatAttachmentDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("details") val details: LivechatAttachmentOrderDetailsDto? = null,
)
