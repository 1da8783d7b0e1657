/*
 * Represents a sent chat text message as an immutable value whose equality, hash and text form
 * cover every constructor value. canCopyText is fixed to true rather than taken from the
 * constructor, so it adds nothing that can differ between instances. hashCode chains HashCombiner
 * calls with multiplier 31 in the same field order that equals checks, so equal messages give
 * equal hashes.
 */
package unnamed

import unnamed.ChatBubbleType

class OutgoingTextMessage(id: Long, canReply: Boolean = false, override val bubbleType: ChatBubbleType, val sentAt: String, val replyTo: String, val replyToText: String, override val authorName: String, val message: String?, val attachment: FileInfo?) : ChatItemBase() {
    override val id: Long = id
    override val canReply: Boolean = canReply
    override val canCopyText: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        val otherd = other as? OutgoingTextMessage ?: return false
        // canCopyText is left out because it is the same constant in every instance.
        return if (id == otherd.id && canReply == otherd.canReply && bubbleType == otherd.bubbleType && sentAt == otherd.sentAt && replyTo == otherd.replyTo && replyToText == otherd.replyToText && authorName == otherd.authorName && message == otherd.message && attachment == otherd.attachment) true else false
    }

    override fun hashCode(): Int {
        // The third addBoolean folds in the constant true of canCopyText, so the hash lines up
        // with the fields that toString prints.
        val flagsHash = HashCombiner.addBoolean(HashCombiner.addBoolean(this.id.hashCode() * 31, 31, this.canReply), 31, true)
        val fieldsHash = HashCombiner.addString(HashCombiner.addString(HashCombiner.addString(HashCombiner.addString((this.bubbleType.hashCode() + flagsHash) * 31, 31, this.sentAt), 31, this.replyTo), 31, this.replyToText), 31, this.authorName)
        // A null message or attachment contributes 0, so two messages that differ only by one of
        // these being null still compare and hash consistently.
        return ((fieldsHash + (this.message?.hashCode() ?: 0)) * 31) + (this.attachment?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val builder = StringBuilder("OutgoingText(id=")
        builder.append(this.id)
        builder.append(", canReply=")
        builder.append(this.canReply)
        // canCopyText is written as a literal because it cannot vary.
        builder.append(", canCopyText=true, bubbleType=")
        builder.append(this.bubbleType)
        builder.append(", sentAt=")
        builder.append(this.sentAt)
        TextAppender.appendPairs(builder, ", replyTo=", this.replyTo, ", replyToText=", this.replyToText)
        TextAppender.appendPairs(builder, ", authorName=", this.authorName, ", message=", this.message)
        builder.append(", attachment=")
        builder.append(this.attachment)
        builder.append(")")
        return builder.toString()
    }
}
