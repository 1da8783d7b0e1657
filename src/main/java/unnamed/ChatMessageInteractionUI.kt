/*
 * Message data plus flags that allow or forbid reply and copy actions.
 */
package unnamed

data class ChatMessageInteractionUI(
    val messageId: Long,
    val senderName: String,
    val text: String,
    val canReply: Boolean,
    val canCopyText: Boolean
)
