/*
 * Immutable ticket summary with hand-written value semantics. Two instances are equal exactly when
 * all seven properties match, and hashCode folds the same seven so equal tickets hash alike.
 */
package unnamed

import java.util.Date

class Ticket2(
    val id: Long,
    val status: ItemState,
    val createdAt: Date?,
    val title: String,
    val lastMessageText: String,
    val lastReadMessageId: Long,
    val unreadMessagesCount: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ticket2) return false
        // Comparing createdAt with == handles null on either side; two dates are equal when their
        // millisecond values match.
        return id == other.id &&
            status == other.status &&
            createdAt == other.createdAt &&
            title == other.title &&
            lastMessageText == other.lastMessageText &&
            lastReadMessageId == other.lastReadMessageId &&
            unreadMessagesCount == other.unreadMessagesCount
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        // A missing date contributes 0 to the fold, so two tickets that differ only by a null
        // versus a present date still get different hashes unless that date itself hashes to 0.
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + lastMessageText.hashCode()
        result = 31 * result + lastReadMessageId.hashCode()
        result = 31 * result + unreadMessagesCount.hashCode()
        return result
    }

    /**
     * The text starts with "Ticket" rather than the class name, and a missing date prints as
     * createdAt=null.
     */
    override fun toString(): String {
        return "Ticket(id=$id, status=$status, createdAt=$createdAt, title=$title, " +
            "lastMessageText=$lastMessageText, lastReadMessageId=$lastReadMessageId, " +
            "unreadMessagesCount=$unreadMessagesCount)"
    }
}
