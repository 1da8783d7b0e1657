/*
 * Pairs a ticket's messages with its anchor message ID.
 */
package unnamed

data class TicketResult(
    val anchorMessageId: Long,
    val messages: List<TicketMessage>
)
