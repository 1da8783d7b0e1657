package unnamed

/**
 * Only replyTo and attachmentDto may be null. text is always required.
 */
data class TicketSendMessageRequest(
    @field:i57("text")
    val text: String,
    @field:i57("replyTo")
    val replyTo: Long?,
    @field:i57("attachment")
    val attachmentDto: AttachmentDto?
)
