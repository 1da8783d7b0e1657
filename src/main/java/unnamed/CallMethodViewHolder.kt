package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R

/** A row of CallMethodsAdapter (item_call_method): a call method, or the chat or ticket row. */
class CallMethodViewHolder(view: View) : ItemViewHolder(view) {
    @JvmField val iconView: ImageView = view.findViewById(R.id.icon)
    @JvmField val titleView: TextView = view.findViewById(R.id.title)
    @JvmField val descriptionView: TextView = view.findViewById(R.id.description)
    @JvmField val hintView: TextView = view.findViewById(R.id.hint)
}
