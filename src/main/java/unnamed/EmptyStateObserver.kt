package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.priravik.feature.widget.RecyclerViewEmptySupport

/**
 * Adapter observer of RecyclerViewEmptySupport (kind 3, the only kind built): every change of the
 * adapter's items refreshes the list's empty state.
 */
class EmptyStateObserver(private val target: Any, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    private fun update() {
        (target as RecyclerViewEmptySupport).updateEmptyState()
    }

    override fun onChanged() = update()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = update()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = update()
}
