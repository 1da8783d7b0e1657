/*
 * Ticket message event payload, with fields bound through @SerializedName to capitalised keys. Every field is
 * nullable and defaults to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TicketMessageEventDto(

        /** ID обращения */
        @SerializedName("TicketId")
        val ticketId: Long? = null,

        /** Отправитель */
        @SerializedName("Sender")
        val sender: TicketSenderDto? = null,

        /** Сообщение */
        @SerializedName("Message")
        val message: Data? = null
) {
    /**
     * Nested message body holding its id, text and a sentAt date as java.util.Date.
     */
    data class Data(

            /** УИД сообщения */
            @SerializedName("Id")
            val id: Long? = null,

            /** Текст сообщения */
            @SerializedName("Text")
            val text: String? = null,

            /** Дата и время отправки сообщения */
            @SerializedName("SentAt")
            val sentAt: Date? = null
    )
}
