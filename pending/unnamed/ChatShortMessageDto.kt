package unnamed

/**
 * Every field defaults to null, so any key may be absent.
 */
data class ChatShortMessageDto(
    @JsonField("id")
    val id: Long? = null,
    @JsonField("order_id")
    val orderId: Long? = null,
    @JsonField("body")
    val body: MessageBody? = null,
)
