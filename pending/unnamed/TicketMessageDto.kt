/*
 * Holds one ticket message. Every field is nullable and defaults to null, and each carries an i57
 * key equal to its name.
 */
package unnamed

import java.util.Date

data class TicketMessageDto(
    @i57("id")
    val id: Long? = null,
    @i57("sentAt")
    val sentAt: Date? = null,
    @i57("text")
    val text: String? = null,
    @i57("isMine")
    val isMine: Boolean? = null,
    @i57("sender")
    val sender: TicketSenderDto? = null,
    @i57("replyTo")
    val replyTo: TicketReplyToDto? = null,
    @i57("attachments")
    val attachments: List<TicketAttachmentDto>? = null
)
