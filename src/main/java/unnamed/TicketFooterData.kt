package unnamed

/**
 * Данные футера тикета.
 */
data class TicketFooterData(
    val title: String?,
    val text: String?,
    val canPostInClosedTicket: Boolean,
    val allowBoundTrip: Boolean,
    val isTicketClosed: Boolean,
)
