/*
 * Holds one ticket message. Every field is nullable and defaults to null, and each carries an SerializedName
 * key equal to its name.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TicketMessageDto(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("sentAt")
    val sentAt: Date? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("isMine")
    val isMine: Boolean? = null,
    @SerializedName("sender")
    val sender: TicketSenderDto? = null,
    @SerializedName("replyTo")
    val replyTo: TicketReplyToDto? = null,
    @SerializedName("attachments")
    val attachments: List<TicketAttachmentDto>? = null
)
