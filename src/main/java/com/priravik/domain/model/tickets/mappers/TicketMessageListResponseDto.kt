/*
 * Converts the ticket message list response into domain models. The list mapper builds the footer
 * and flags, then hands each message to the per-message mapper. That mapper copies fields one to
 * one, except driverName becomes author and waitingDeadline becomes deadlineTimeStamp.
 */
package com.priravik.domain.model.tickets.mappers

import com.priravik.domain.model.tickets.TicketMessage
import com.priravik.domain.model.tickets.TicketMessageList
import unnamed.TicketMessage2
import unnamed.TicketMessageListResponseDto as TicketMessageListDto
import unnamed.toAddress

fun TicketMessageListDto.toDomainModel(): TicketMessageList = TicketMessageList(
    footer =  TicketMessageList.TicketFooter(
        hashtags = footer?.hashtags,
        tips = footer?.tips,
        title = footer?.title,
        text = footer?.text,
    ),
    flags =  TicketMessageList.TicketFlags(
        addressChangeAvailable =  "1" == flags?.addressChangeAvailable,
        penalty = "1" == flags?.penalty,
        canRating = "1" == flags?.canRating,
        canComment = "1" == flags?.canComment,
    ),
    messages = messages?.map { it.toDomainModel() }
)

fun TicketMessage2.toDomainModel(): TicketMessage {
    return TicketMessage(
        id = id,
        addressList = addressList?.map { it.toAddress() },
        num = num,
        type = type,
        destination = destination,
        time = time,
        text = text,
        ratID = ratID,
        ticketProp = ticketProp,
        tariff = tariff,
        ticketStatusCaption = ticketStatusCaption,
        ticketStatusText = ticketStatusText,
        ticketStatusEnum = ticketStatusEnum,
        submitResultCode = submitResultCode,
        draftID = draftID,
        author = driverName,
        status = status,
        dateEx = dateEx,
        deadlineTimeStamp = waitingDeadline,
        rating = rating,
        isRead = isRead,
    )
}
