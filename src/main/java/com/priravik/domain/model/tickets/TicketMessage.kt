package com.priravik.domain.model.tickets

import unnamed.Address

/**
 * A message of a ticket's thread (mappers/TicketMessageListResponseDto); type 0 is the rider's, above 0 staff's.
 * A message about a ride carries its number (rideId), route (routeEx) and the ride's status and dates.
 */
data class TicketMessage(
    val id: Long? = null,
    val addressList: List<Address>? = null,
    val num: Long? = null,
    val type: Int? = null,
    val destination: String? = null,
    val time: String? = null,
    val text: String? = null,
    val ratID: String? = null,
    val ticketProp: String? = null,
    val tariff: String? = null,
    val ticketStatusCaption: String? = null,
    val ticketStatusText: String? = null,
    val ticketStatusEnum: String? = null,
    val submitResultCode: Int? = null,
    val draftID: Long? = null,
    val author: String? = null,
    val status: String? = null,
    val dateEx: String? = null,
    val deadlineTimeStamp: Long? = null,
    val rating: String? = null,
    val isRead: Int? = null,
) {
    val date: String? get() = time
    val rideId: Long? get() = num
    val routeEx: List<Address>? get() = addressList
}
