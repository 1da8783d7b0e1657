/*
 * Gson-mapped chat message summary whose fields all default to null when absent from JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChatShortMessageDto(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("order_id")
    val orderId: Long? = null,
    @SerializedName("body")
    val body: MessageBody? = null,
)
