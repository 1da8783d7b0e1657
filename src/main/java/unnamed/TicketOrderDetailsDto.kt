/*
 * Ticket order details mapped from JSON names, where every field is optional and defaults to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TicketOrderDetailsDto(
    @SerializedName("route")
    val route: String? = null,
    @SerializedName("comment")
    val comment: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("status")
    val status: String? = null
)
