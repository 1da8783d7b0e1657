package unnamed

/**
 * UI model for one chat message; only authorName may be null.
 */
data class ChatMessageUI(
    val id: Long,
    val isNew: Boolean,
    val data: ChatMessageData,
    val status: ChatMessageStatus,
    val direction: ChatMessageDirection,
    val bubbleType: ChatBubbleType,
    val time: String,
    val authorName: String?
)
