/*
 * Lets a user drag RoutePointAdapter2's rows up or down to reorder them. Each move swaps two
 * entries of the adapter's items and reports the move to the adapter. Swiping is turned off.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/** RoutePointAdapter2's drag rules (kind 1): rows move up and down, and a move reorders its route points. */
class RouteDragCallback(private val adapter: RoutePointAdapter2, private val kind: Int) : ItemTouchHelper.Callback() {
    /**
     * The swipe directions are 0, so ItemTouchHelper never calls onSwiped.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A holder can report NO_POSITION while the list is being updated. Returning false refuses
        // that move.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        Collections.swap(adapter.items, from, to)
        // This must follow the swap, so the rows on screen stay in the same order as
        // adapter.items.
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
