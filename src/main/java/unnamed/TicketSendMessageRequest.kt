/*
 * Gson request body for sending a ticket message: the text, an optional replied-to id and an
 * optional attachment.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TicketSendMessageRequest(
    @field:SerializedName("text")
    val text: String,
    @field:SerializedName("replyTo")
    val replyTo: Long?,
    @field:SerializedName("attachment")
    val attachmentDto: TicketAttachmentDto?
)
