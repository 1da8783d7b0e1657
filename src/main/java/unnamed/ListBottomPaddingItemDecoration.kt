package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a list's last row clear of what floats over the list's bottom (PremiumProgramFragment's
 * code panel): the last row gets padding px plus extraDp dp below it, the others nothing.
 */
class ListBottomPaddingItemDecoration(private val padding: Int, private val extraDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
            outRect.bottom = padding + UiUtils.dpToPxInt(extraDp, view.context)
        }
    }
}
