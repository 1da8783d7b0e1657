package unnamed

/**
 * UI model for one chat message; only authorName may be null.
 */
data class ChatMessageUi(
    val id: Long,
    val isNew: Boolean,
    val data: ChatMessageData,
    val status: ChatMessageStatus,
    val direction: MessageDirection,
    val bubbleType: ChatBubbleType,
    val time: String,
    val authorName: String?
)

/** The message's bubble as DiffCallbacks 7 compares it (its state payload). */
val ChatMessageUi.state: ChatBubbleType get() = bubbleType
