package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/**
 * The service category tiles of the order preparation screen and the categories screen
 * (written from OrderPreparationFragment / CategoriesActivity / CategoryGridLayoutManager):
 * a grid of tiles, a tap hands the tile's item to [onClick] (the screens take it as an ItemKey).
 * [kind] is the screens' style switch; both build 0, the only one.
 */
class CategoriesAdapter(
    private val kind: Int,
    private val onClick: (Any?) -> Unit,
) : ListAdapter<Any, CategoriesAdapter.TileHolder>(DiffCallbacks(0)) {

    class TileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder =
        TileHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_service_category, parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val item = getItem(position) as CategoryItemModel
        holder.title.text = item.title
        if (item.iconRes != 0) holder.icon.setImageResource(item.iconRes)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    /** How many of the grid's columns the tile at [position] takes. */
    fun spanSize(position: Int): Int = if ((getItem(position) as CategoryItemModel).wide) 2 else 1
}

/** CategoryGridLayoutManager's name for the same adapter. */
typealias CategoryListAdapter = CategoriesAdapter

/** One service category tile: its key, name, icon, and whether it spans the whole row. */
data class CategoryItemModel(
    override val key: Any?,
    val title: String?,
    val iconRes: Int,
    val wide: Boolean,
) : ItemKey

/** The categories grid's span sizes, from the adapter's tiles (kind 0, the only one built). */
class AdapterSpanSizeLookup(
    private val adapter: CategoriesAdapter,
    private val kind: Int,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = adapter.spanSize(position)
}
