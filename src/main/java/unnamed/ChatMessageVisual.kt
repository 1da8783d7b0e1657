package unnamed

/**
 * A row of the support chat's message list (MessageAdapter's items: OutgoingTextMessage,
 * ImageUploadPlaceHolderUI, ChatMessageVisual): its message id, author and whether it can be
 * replied to and copied. Rows compare through isSameItem / isContentSame / getChangePayloads.
 * Inferred from MessageInteractionArgs' order: ChatMessageVisual's date and isOutgoing read as canReply, canCopyText.
 */
abstract class ChatItemUI : Diff {
    abstract val id: Long
    abstract val canReply: Boolean
    abstract val canCopyText: Boolean
    abstract val authorName: String

    /** Where the row stands in a run of messages (OutgoingTextMessage gives one). */
    open val bubbleType: ChatBubbleType? get() = null

    open fun isSameItem(other: Diff): Boolean = other is ChatItemUI && other.javaClass == javaClass && other.id == id

    open fun isContentSame(other: Diff): Boolean = other == this

    open fun getChangePayloads(other: Diff): List<Any>? = null

    override fun isSameAsReverse(other: Diff): Boolean = isSameItem(other)

    override fun isSameAs(other: Diff): Boolean = isContentSame(other)

    override fun changesFrom(other: Diff): Any? = getChangePayloads(other)
}

/** OutgoingTextMessage's name for the row base. */
typealias ChatItemBase = ChatItemUI

/**
 * One message row of the support ticket chat (ChatTicketViewModel's messageFlow, the message adapter's list).
 * Its fields are what ChatTicketEffectsCollector hands MessageInteractionArgs, in that order: the message id,
 * the author's name (read as ticketId), the text, whether it can be replied to (date) and copied (isOutgoing).
 */
data class ChatMessageVisual(
    override val id: Long,
    val ticketId: String,
    override val text: String,
    val date: Boolean,
    val isOutgoing: Boolean,
) : ChatItemUI(), TextWithAttachmentItem {
    override val canReply: Boolean get() = date
    override val canCopyText: Boolean get() = isOutgoing
    override val authorName: String get() = ticketId
}
