/*
 * Ticket order details mapped from JSON names, where every field is optional and defaults to null.
 */
package unnamed

data class TicketOrderDetailsDto(
    @JsonName("route")
    val route: String? = null,
    @JsonName("comment")
    val comment: String? = null,
    @JsonName("date")
    val date: String? = null,
    @JsonName("status")
    val status: String? = null
)
