package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R

/** A row of FavoritesAdapter: a group header or a favorite. */
abstract class FavoriteViewHolder(view: View) : ItemViewHolder(view)

/** A favorite's row (item_favorite): edit/add icon, route line, title and the colour marker. */
class FavoriteItemViewHolder(view: View) : FavoriteViewHolder(view) {
    @JvmField val icon: ImageView = view.findViewById(R.id.icon)
    @JvmField val address: TextView = view.findViewById(R.id.address)
    @JvmField val title: TextView = view.findViewById(R.id.title)
    @JvmField val marker: TextView = view.findViewById(R.id.marker)
}

/** A group's header (item_favorites_header): the separator above it, its title and add button. */
class FavoriteHeaderViewHolder(view: View) : FavoriteViewHolder(view) {
    @JvmField val separator: View = view.findViewById(R.id.separator)
    @JvmField val title: TextView? = view.findViewById(R.id.title)
    @JvmField val addButton: Button? = view.findViewById(R.id.btnAdd)
}
