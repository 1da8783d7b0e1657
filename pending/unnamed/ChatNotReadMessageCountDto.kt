package unnamed

/**
 * Both fields default to null, so either key may be absent.
 */
data class ChatNotReadMessageCountDto(
    @i57("order_id")
    val orderId: Long? = null,
    @i57("not_read_messages_count")
    val notReadMessagesCount: Int? = null
)
