/*
 * Ticket message event payload, with fields bound through @i57 to capitalised keys. Every field is
 * nullable and defaults to null.
 */
package unnamed

import java.util.Date

data class TicketMessageEventDto(

        /** ID обращения */
        @i57("TicketId")
        val ticketId: Long? = null,

        /** Отправитель */
        @i57("Sender")
        val sender: TicketSenderDto? = null,

        /** Сообщение */
        @i57("Message")
        val message: Data? = null
) {
    /**
     * Nested message body holding its id, text and a sentAt date as java.util.Date.
     */
    data class Data(

            /** УИД сообщения */
            @i57("Id")
            val id: Long? = null,

            /** Текст сообщения */
            @i57("Text")
            val text: String? = null,

            /** Дата и время отправки сообщения */
            @i57("SentAt")
            val sentAt: Date? = null
    )
}
