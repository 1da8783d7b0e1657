package unnamed

import com.google.gson.annotations.SerializedName

/** One message ("post") of a ticket's thread, as the ticket messages answer gives it. */
data class TicketPostDto(
    @SerializedName("Id") val id: Long? = null,
    @SerializedName("AddressList") val addressList: List<OrderField>? = null,
    @SerializedName("Num") val num: Long? = null,
    @SerializedName("Type") val type: Int? = null,
    @SerializedName("Destination") val destination: String? = null,
    @SerializedName("Time") val time: String? = null,
    @SerializedName("Text") val text: String? = null,
    @SerializedName("RatID") val ratID: String? = null,
    @SerializedName("TicketProp") val ticketProp: String? = null,
    @SerializedName("Tariff") val tariff: String? = null,
    @SerializedName("TicketStatusCaption") val ticketStatusCaption: String? = null,
    @SerializedName("TicketStatusText") val ticketStatusText: String? = null,
    @SerializedName("TicketStatusEnum") val ticketStatusEnum: String? = null,
    @SerializedName("SubmitResultCode") val submitResultCode: Int? = null,
    @SerializedName("DraftID") val draftID: Long? = null,
    @SerializedName("Author") val author: String? = null,
    @SerializedName("Status") val status: String? = null,
    @SerializedName("DateEx") val dateEx: String? = null,
    @SerializedName("DeadlineTimeStamp") val deadlineTimeStamp: Long? = null,
    @SerializedName("Rating") val rating: String? = null,
    @SerializedName("IsRead") val isRead: Int? = null,
)
