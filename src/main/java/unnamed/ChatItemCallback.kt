package unnamed

/**
 * What a support ticket's message list is told by (TicketActivity hands ChatItemCallback(this, 7)
 * to TicketMessagesAdapter): the screen hosting the list; the adapter reads its view model.
 */
class ChatItemCallback(@JvmField val host: Any, @JvmField val kind: Int)
