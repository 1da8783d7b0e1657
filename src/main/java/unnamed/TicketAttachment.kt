/*
 * Holds one ticket attachment: its type, id and optional order details.
 */
package unnamed

import unnamed.ChatAttachmentType as TicketAttachmentType
import unnamed.TicketOrderDetailsDto

data class TicketAttachment(
    val type: TicketAttachmentType,
    val id: String,
    val details: TicketOrderDetailsDto?
)
