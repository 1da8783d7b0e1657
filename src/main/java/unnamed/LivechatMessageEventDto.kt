/*
 * Gson-mapped live chat event with chat id, message and sender, each null when its key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LivechatMessageEventDto(
    @SerializedName("ChatId") val chatId: Long? = null,
    @SerializedName("Message") val message: FeedbackItem? = null,
    @SerializedName("Sender") val sender: TicketSenderDto? = null,
)
