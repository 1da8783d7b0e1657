package unnamed

import java.time.Instant
import java.util.Date

data class LivechatMessage(
    val id: Long,
    val type: ChatMessageType,
    val bubbleShape: BubbleShape,
    val text: String,
    val sentAt: Date,
    val isMine: Boolean,
    val sender: ChatMessageAuthor,
    val replyTo: ReplyInfo,
    val attachments: List<Any>,
    val iconEmoji: String,
    val links: List<Any>,
    val actions: List<Any>,
    val meta: Map<String, String>
) {
    /**
     * Only the exact string "true" enables replies. A missing key or any other value gives false.
     */
    val canReply: Boolean
        get() = meta["canReply"] == "true"

    /** sentAt and isMine under the names ApiClient2.groupByDate reads (its bubbles group by side). */
    val date: Date get() = sentAt
    val isRead: Boolean get() = isMine

    companion object {
        /**
         * Placeholder with id -1, an epoch-zero timestamp, empty text and empty collections. Note
         * that isMine is true.
         */
        val EMPTY = LivechatMessage(
            id = -1,
            type = ChatMessageType.Unknown,
            bubbleShape = BubbleShape.Single,
            text = "",
            sentAt = Date.from(Instant.ofEpochSecond(0)),
            isMine = true,
            sender = ChatMessageAuthor.EMPTY,
            replyTo = ReplyInfo.EMPTY,
            attachments = emptyList(),
            iconEmoji = "",
            links = emptyList(),
            actions = emptyList(),
            meta = mapOf()
        )
    }

    /**
     * Spells out every field in data-class style.
     */
    override fun toString(): String =
        "LivechatMessage(" +
                "id=$id, type=$type, bubbleShape=$bubbleShape, " +
                "text=$text, sentAt=$sentAt, isMine=$isMine, sender=$sender, replyTo=$replyTo, " +
                "attachments=$attachments, iconEmoji=$iconEmoji, links=$links, " +
                "actions=$actions, " +
                "meta=$meta" +
                ")"
}

/*
 * LivechatMessage's field types, written from its lines (no file held them; only the placeholders EMPTY
 * uses are named): a message's type, its bubble's shape, its sender and the message it replies to.
 * The type's other kinds are the rows ApiClient2.groupByDate makes.
 */
enum class ChatMessageType { Unknown, Regular, Date, DateToday, UnreadMarker }

/** A bubble's place in its group (ApiClient2.groupByDate): the fuller GroupPosition. */
typealias BubbleShape = GroupPosition

class ChatMessageAuthor {
    companion object {
        val EMPTY = ChatMessageAuthor()
    }
}

class ReplyInfo {
    companion object {
        val EMPTY = ReplyInfo()
    }
}
