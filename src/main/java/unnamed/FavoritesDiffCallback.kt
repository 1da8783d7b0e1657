package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * The favourites list's diff (FavoritesChangeObserver kind 1): the same item is the same template
 * id, unchanged content is Template.equals.
 * Inferred from FavoritesChangeObserver's use (no line gives the comparison).
 */
class FavoritesDiffCallback(private val oldItems: List<*>, private val newItems: List<*>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old is Template && new is Template) old.id == new.id else old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
