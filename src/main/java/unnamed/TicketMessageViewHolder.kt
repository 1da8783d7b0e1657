/*
 * Looks up a message bubble's views once, as the holder is built, so each bind reuses them; since
 * every field is non-null, an id missing from the inflated layout fails right at construction.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/** A message bubble of a support ticket (layout/item_message), bound by TicketMessagesAdapter. */
class TicketMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val messageLayout: LinearLayout = view.findViewById(R.id.messageLayout)
    val messageText: TextView = view.findViewById(R.id.messageText)
    val authorText: TextView = view.findViewById(R.id.authorText)
    val dateText: TextView = view.findViewById(R.id.dateText)
    /**
     * From here on are the trip part of a bubble: its route, status, date and rating image.
     */
    val rideLayout: LinearLayout = view.findViewById(R.id.rideLayout)
    val routeText: TextView = view.findViewById(R.id.routeText)
    val rideStatusText: TextView = view.findViewById(R.id.rideStatusText)
    val rideDateText: TextView = view.findViewById(R.id.rideDateText)
    val ratingImage: ImageView = view.findViewById(R.id.ratingImage)
}
