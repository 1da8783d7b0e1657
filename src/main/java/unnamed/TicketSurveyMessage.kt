/*
 * Value holding one ticket survey message: text, icon, type, send time, optional sender and link,
 * and whether it is one's own.
 */
package unnamed

import java.util.Date

data class TicketSurveyMessage(
    val text: String,
    val iconEmoji: String,
    val type: TicketMessageType,
    val sentAt: Date,
    val sender: TicketMessageSender?,
    val link: TicketMessageLink?,
    val isMine: Boolean
)
