package unnamed

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.main.favorites.FavoritesFragment

/*
 * The favourites list's row actions (FavoritesAdapter), written from the adapter's uses:
 * each reaches the screen, FavoritesFragment, through the adapter's callbacks (their payload).
 */

private val FavoritesAdapter.fragment: FavoritesFragment? get() = callbacks?.payload as? FavoritesFragment

/** Kind 0, the row's icon: the entry opens in the favourite editor; kind 1, the row: an order is made with it. */
class FavoriteClickAction(
    private val model: Template,
    private val adapter: FavoritesAdapter,
    private val kind: Int,
) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        val fragment = adapter.fragment ?: return Unit
        if (kind == 0) fragment.onEditFavorite(model) else fragment.onFavoriteClick(model)
        return Unit
    }
}

/** The row's marker (its shortcut_creation label): the launcher's shortcuts are made again with this entry first. */
class MarkerClickListener(
    private val position: Int,
    private val adapter: FavoritesAdapter,
    private val model: Template,
    private val holder: FavoriteItemViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val others = adapter.items.filterIsInstance<Template>().filter { it !== model }
        adapter.fragment?.onCreateShortcut(listOf(model) + others)
    }
}

/**
 * Dragging a saved trip or address within its own group (history entries and headers stay put): the first
 * and the latest position of the drag are kept in the adapter's two pairs (as FavoritesFragmentActions 5
 * reads them), the rows move on screen, and the move is applied to the list when the row is dropped.
 */
class FavoritesTouchCallback(
    private val adapter: FavoritesAdapter,
    private val callbacks: FavoritesCallbacks?,
) : ItemTouchHelper.Callback() {

    private fun typeAt(position: Int): Int? = (adapter.items.getOrNull(position) as Template?)?.type

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val type = typeAt(viewHolder.bindingAdapterPosition)
        return if (type == 0 || type == 1) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (typeAt(from) != typeAt(to)) return false
        if (adapter.lastTripsSection.first == -1) adapter.lastTripsSection = Pair(from, adapter.items[from])
        adapter.lastAddressSection = Pair(to, adapter.lastTripsSection.second)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (callbacks?.payload as? FavoritesFragment)?.onFavoriteMoved()
    }
}
