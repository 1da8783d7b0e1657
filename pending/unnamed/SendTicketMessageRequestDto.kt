/*
 * Request body for posting a message to a ticket; the fields are mutable, and the no-argument
 * constructor builds an all-null instance to fill in later.
 */
package unnamed

data class SendTicketMessageRequestDto(
    @JsonField("id")
    var ticketId: Long?,
    @JsonField("ticketType")
    var ticketType: Int?,
    @JsonField("text")
    var text: String?,
    @JsonField("orderId")
    var rideId: Long? = null
) {
    constructor() : this(null, null, null)
}
