package unnamed

/**
 * UI model for one chat message; only authorName may be null.
 */
data class ChatMessageUi(
    val id: Long,
    val isNew: Boolean,
    val data: ChatMessageData,
    val status: ChatMessageStatus,
    @JvmField val direction: MessageDirection,
    val bubbleType: ChatBubbleType,
    val time: String,
    val authorName: String?
) {
    // DiffCallbacks 7 sends the bubble type as the row's state (ChatMessageViewHolder.applyChange).
    val state get() = bubbleType
}
