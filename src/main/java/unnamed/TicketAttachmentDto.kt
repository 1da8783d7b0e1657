package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson DTO for a ticket attachment with a type, an id and optional order details.
 */
data class TicketAttachmentDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("details") val details: TicketOrderDetailsDto? = null,
)
