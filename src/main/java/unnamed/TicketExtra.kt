package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The ticket screen's "ticket_extra": the ticket opened from the list, a trip or a push (TicketArgs in TripSuspendTask). */
@Parcelize
data class TicketExtra(
    val ticketId: Long,
    val baseId: Long,
    val status: Int,
    val noteTypeId: Int,
    val noteType: String,
    val isClosed: Boolean,
) : Parcelable
