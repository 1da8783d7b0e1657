/*
 * Looks up the four views of a support ticket's rating row once, when the holder is created,
 * rather than on each bind. It also keeps the adapter that created it.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/** The rating row of a support ticket (layout/item_message_rate), made by TicketMessagesAdapter. */
class RateViewHolder(val adapter: TicketMessagesAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val rateProgress: ProgressBar = view.findViewById(R.id.rateProgress)
    val rateButtons: LinearLayout = view.findViewById(R.id.rateButtons)
    val rateTitle: TextView = view.findViewById(R.id.rateTitle)
    val rateStatus: TextView = view.findViewById(R.id.rateStatus)
}
