package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson DTO for one live chat message (LivechatMessageListDto, LivechatMessageEventDto); the fields of LivechatMessage.
 */
data class FeedbackItem(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("sentAt") val sentAt: Date? = null,
    @SerializedName("isMine") val isMine: Boolean? = null,
    @SerializedName("sender") val sender: TicketSenderDto? = null,
    @SerializedName("replyTo") val replyTo: TicketReplyToDto? = null,
    @SerializedName("attachments") val attachments: List<LiveChatAttachmentDto>? = null,
    @SerializedName("iconEmoji") val iconEmoji: String? = null,
    @SerializedName("links") val links: List<LivechatLinkDto>? = null,
    @SerializedName("actions") val actions: List<LivechatActionDto>? = null,
    @SerializedName("meta") val meta: Map<String, String>? = null,
)
