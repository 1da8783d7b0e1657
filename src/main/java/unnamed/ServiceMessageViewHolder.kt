package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/** The service row of a support ticket (layout/item_service_message). */
class ServiceMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val messageText: TextView = view.findViewById(R.id.messageText)
}
