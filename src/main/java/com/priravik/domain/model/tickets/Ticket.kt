package com.priravik.domain.model.tickets

/**
 * A support ticket of the rider's list (mappers/TicketResponseDto). The screens open it by the names of the ticket
 * screen's extra: its status is the status id, its note type the ticket type and that type's text.
 */
data class Ticket(
    val id: Long,
    val statusId: Int,
    val statusString: String,
    val comment: String,
    val countSlaves: Int,
    val slaveCount: Int,
    val creationDate: String,
    val type: Int,
    val text: String,
    val tariff: String,
    val tariffIcon: String,
    val tenantId: Long,
    val baseId: Long = -1,
    val isClosed: Boolean = false,
) {
    val status: Int get() = statusId
    val noteTypeId: Int get() = type
    val noteType: String get() = text
}
