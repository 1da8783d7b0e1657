/*
 * JSON model of one ticket message. Every field is nullable and defaults to null, so keys missing
 * from the JSON stay null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class TicketMessage2 {
    @SerializedName("OrderId") val orderId: Long? = null
    @SerializedName("RouteEx") val routeEx: ArrayList<OrderField?>? = null
    @SerializedName("DateEx") val dateEx: String? = null
    @SerializedName("Status") val status: String? = null
    @SerializedName("Closed") val closed: Boolean? = null
    @SerializedName("WaitingDeadline") val waitingDeadline: Long? = null
    @SerializedName("Rating") val rating: String? = null
    @SerializedName("ID") val id: Long? = null
    @SerializedName("NoteId") val noteId: Int? = null
    @SerializedName("User") val user: String? = null
    @SerializedName("Date") val date: String? = null
    /**
     * The alternate name lets a UserName key fill this field when DriverName is absent.
     */
    @SerializedName(value = "DriverName", alternate = ["UserName"]) val driverName: String? = null
    @SerializedName("Text") val text: String? = null
    @SerializedName("Type") val type: Int? = null
    @SerializedName("IsRead") val isRead: Int? = null
    @SerializedName("Destination") val destination: String? = null
    @SerializedName("TicketProp") val ticketProp: String? = null
    @SerializedName("Tariff") val tariff: String? = null
    @SerializedName("TicketStatusCaption") val ticketStatusCaption: String? = null
    @SerializedName("TicketStatusEnum") val ticketStatusEnum: String? = null
    @SerializedName("SubmitResultCode") val submitResultCode: Int? = null

    // the names the ticket mapper reads (mappers/TicketMessageListResponseDto)
    val addressList: List<OrderField>? get() = routeEx?.filterNotNull()
    val num: Long? get() = orderId
    val time: String? get() = date
    val ratID: String? get() = rating
    val ticketStatusText: String? get() = status
    val draftID: Long? get() = noteId?.toLong()
}
