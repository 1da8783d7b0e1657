package unnamed

/**
 * Delivery of an outgoing trip chat message (ChatMessageUi.status; DiffCallbacks 7 hands a change
 * to the outgoing holder, which dims the bubble until the message is sent).
 */
enum class ChatMessageStatus {
    SENDING,
    SENT,
    FAILED,
}
