/*
 * Request body for posting a message to a ticket; the fields are mutable, and the no-argument
 * constructor builds an all-null instance to fill in later.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SendTicketMessageRequestDto(
    @SerializedName("id")
    var ticketId: Long?,
    @SerializedName("ticketType")
    var ticketType: Int?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("orderId")
    var rideId: Long? = null
) {
    constructor() : this(null, null, null)
}
