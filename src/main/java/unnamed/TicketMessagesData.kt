/*
 * Ticket messages with a rating prompt. hashCode and toString start with messages, and a null
 * rateTicketText hashes as 0.
 */
package unnamed

data class TicketMessagesData(
    val rateTicketText: String?,
    val messages: List<Any?>,
    val rateTicket: Boolean,
) {
    override fun hashCode(): Int {
        var result = messages.hashCode()
        result = result * 31 + rateTicket.hashCode()
        return result * 31 + (rateTicketText?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "TicketMessagesData(messages=$messages, rateTicket=$rateTicket, rateTicketText=$rateTicketText)"
    }
}
