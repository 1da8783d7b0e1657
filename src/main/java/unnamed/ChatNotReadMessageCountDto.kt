/*
 * Gson model pairing an order id with its unread-message count; either may be absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChatNotReadMessageCountDto(
    @SerializedName("order_id")
    val orderId: Long? = null,
    @SerializedName("not_read_messages_count")
    val notReadMessagesCount: Int? = null
)
