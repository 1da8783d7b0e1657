package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson DTO for the sender of a ticket or live chat message.
 */
data class TicketSenderDto(
    @SerializedName("name") val name: String? = null
)
