/*
 * Holds an anchor message id and its entries; both are nullable.
 */
package unnamed

data class TicketResultDto(
    @i57("anchorMessageId")
    val anchorMessageId: Long? = null,
    @i57("messages")
    val messages: List<TicketMessageEntryDto>? = null
)
