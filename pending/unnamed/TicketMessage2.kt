/*
 * JSON model of one ticket message. Every field is nullable and defaults to null, so keys missing
 * from the JSON stay null.
 */
package unnamed

class TicketMessage2 {
    @i57("OrderId") val orderId: Long? = null
    @i57("RouteEx") val routeEx: ArrayList<OrderField?>? = null
    @i57("DateEx") val dateEx: String? = null
    @i57("Status") val status: String? = null
    @i57("Closed") val closed: Boolean? = null
    @i57("WaitingDeadline") val waitingDeadline: Long? = null
    @i57("Rating") val rating: String? = null
    @i57("ID") val id: Long? = null
    @i57("NoteId") val noteId: Int? = null
    @i57("User") val user: String? = null
    @i57("Date") val date: String? = null
    /**
     * The alternate name lets a UserName key fill this field when DriverName is absent.
     */
    @i57(value = "DriverName", alternate = ["UserName"]) val driverName: String? = null
    @i57("Text") val text: String? = null
    @i57("Type") val type: Int? = null
    @i57("IsRead") val isRead: Int? = null
}
