package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Views of the ride bound to a ticket (id bound_trip_content of activity_ticket), filled in by TicketActivity; some
 * callers name it LazyViewHolder. The int is the decompiled constructor's marker.
 */
class BoundTripBinding(@Suppress("UNUSED_PARAMETER") marker: Int) {
    lateinit var dateTime: TextView
    lateinit var label: View
    lateinit var remove: FrameLayout
    lateinit var route: TextView
    lateinit var status: TextView

    // TicketActivityHandler 6's names for these views (inferred: route line, status, date; the
    // remove button is the trip actions' control).
    val title: TextView get() = route
    val subtitle: TextView get() = status
    val details: TextView get() = dateTime
    val container: View get() = remove
}
