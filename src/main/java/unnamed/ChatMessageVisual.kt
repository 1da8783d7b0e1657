package unnamed

/**
 * One message row of the support ticket chat (ChatTicketViewModel's messageFlow, the message adapter's list).
 * Its fields are what ChatTicketEffectsCollector hands MessageInteractionArgs, in that order: the message id,
 * the author's name (read as ticketId), the text, whether it can be replied to (date) and copied (isOutgoing).
 */
data class ChatMessageVisual(
    val id: Long,
    val ticketId: String,
    val text: String,
    val date: Boolean,
    val isOutgoing: Boolean,
) : Diff {
    override fun isSameAsReverse(other: Diff): Boolean = other is ChatMessageVisual && other.id == id

    override fun isSameAs(other: Diff): Boolean = other == this

    override fun changesFrom(other: Diff): Any? = null
}

/** ChatTicketFragment's name for the rows it marks read (tryMarkLastVisibleMessageAsRead). */
typealias ChatItemUI = ChatMessageVisual
