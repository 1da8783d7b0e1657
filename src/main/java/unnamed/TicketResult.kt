/*
 * Pairs a ticket's messages with its anchor message ID.
 */
package unnamed

import com.priravik.domain.model.tickets.TicketMessage

data class TicketResult(
    val anchorMessageId: Long,
    val messages: List<TicketMessage>
)
