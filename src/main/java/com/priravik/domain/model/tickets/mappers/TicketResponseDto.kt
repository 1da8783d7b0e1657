/*
 * Maps a ticket DTO to a Ticket and replaces each null. Numeric ids and counts become -1, type
 * becomes 0, strings become empty, and isClosed becomes false unless it is exactly true.
 */
package com.priravik.domain.model.tickets.mappers

import com.priravik.domain.model.tickets.Ticket
import unnamed.TicketDto

fun TicketDto.toDomainModel(): Ticket {
    return Ticket(
        id = id ?: -1,
        statusId = statusId ?: -1,
        statusString = statusString.orEmpty(),
        comment = comment.orEmpty(),
        countSlaves = countSlaves ?: -1,
        slaveCount = slaveCount ?: -1,
        creationDate = creationDate.orEmpty(),
        type = type ?: 0,
        text = text.orEmpty(),
        tariff = tariff.orEmpty(),
        tariffIcon = tariffIcon.orEmpty(),
        tenantId = tenantId ?: -1,
        baseId = baseId ?: -1,
        isClosed = isClosed == true,
    )
}
