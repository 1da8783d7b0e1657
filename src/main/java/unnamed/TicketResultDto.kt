/*
 * Holds an anchor message id and its entries; both are nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TicketResultDto(
    @SerializedName("anchorMessageId")
    val anchorMessageId: Long? = null,
    @SerializedName("messages")
    val messages: List<TicketMessageDto>? = null
)
