package unnamed

/**
 * A chosen support ticket type: TicketTypesFragment's rows report it to the sheet, and the sheet hands it on
 * to its host (ticketTypeListener, the name TicketTypeSelectionListener).
 */
interface TicketTypeListener {
    fun onTicketTypeSelected(ticketType: TicketType)
}

typealias TicketTypeSelectionListener = TicketTypeListener
