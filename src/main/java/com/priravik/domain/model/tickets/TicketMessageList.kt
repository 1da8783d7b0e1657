package com.priravik.domain.model.tickets

/** A ticket's thread with its footer (title, text, hashtags, tips) and flags. */
data class TicketMessageList(
    val footer: TicketFooter,
    val flags: TicketFlags,
    val messages: List<TicketMessage>?,
) {
    data class TicketFooter(
        val hashtags: List<String>?,
        val tips: List<String>?,
        val title: String? = null,
        val text: String? = null,
    )

    data class TicketFlags(
        val addressChangeAvailable: Boolean,
        val penalty: Boolean,
        val canRating: Boolean = false,
        val canComment: Boolean = false,
    )
}
