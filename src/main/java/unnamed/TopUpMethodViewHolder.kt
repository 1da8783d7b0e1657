package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R

/** A row of item_kaspro_top_up_method (MultiTypeAdapter 3): the clickable row, the method's icon and name. */
class TopUpMethodViewHolder(view: View) : ItemViewHolder(view) {
    @JvmField val container: View = view.findViewById(R.id.container)
    @JvmField val icon: ImageView = view.findViewById(R.id.icon)
    @JvmField val title: TextView = view.findViewById(R.id.title)
}

/** A row of item_kaspro_top_up_type (MultiTypeAdapter 4): the clickable row and the type's name. */
class TopUpTypeViewHolder(view: View) : ItemViewHolder(view) {
    @JvmField val container: View = view.findViewById(R.id.container)
    @JvmField val title: TextView = view.findViewById(R.id.title)
}
