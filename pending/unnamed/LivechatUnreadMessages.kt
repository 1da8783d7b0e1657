/*
 * Pairs a livechat unread count with the last read message and the last message.
 */
package unnamed

internal data class LivechatUnreadMessages(
    val unreadCount: Int,
    val lastReadMessage: ChatMessage,
    val lastMessage: ChatMessage
)
