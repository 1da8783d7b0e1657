package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a category grid (CategoriesActivity, OrderPreparationFragment):
 * [horizontal] between columns, [vertical] between rows, [edge] around the grid.
 */
class GridSpacingDecoration(
    private val horizontal: Int,
    private val vertical: Int,
    private val edge: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val manager = parent.layoutManager as? GridLayoutManager
        val spanCount = manager?.spanCount ?: 1
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val column = params?.spanIndex ?: 0
        val span = params?.spanSize ?: 1
        val firstRow = manager?.spanSizeLookup?.getSpanGroupIndex(position, spanCount) == 0
        // Each column gives up an equal share of the gaps, so the cells stay the same width.
        outRect.left = edge + (horizontal - 2 * edge) * column / spanCount
        outRect.right = horizontal - edge - (horizontal - 2 * edge) * (column + span) / spanCount
        outRect.top = if (firstRow) edge else vertical
        outRect.bottom = 0
    }
}
