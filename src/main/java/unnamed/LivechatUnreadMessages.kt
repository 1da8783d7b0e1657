/*
 * Pairs a livechat unread count with the last read message and the last message.
 */
package unnamed

import unnamed.ChatMessage2 as ChatMessage

internal data class LivechatUnreadMessages(
    val unreadCount: Int,
    val lastReadMessage: ChatMessage,
    val lastMessage: ChatMessage
)
