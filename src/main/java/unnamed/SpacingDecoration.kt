package unnamed

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing (px) between a list's items: above each item but the first when [gravity] is
 * Gravity.TOP, after each item but the last on the end side when it is Gravity.END (horizontal
 * lists), else below each item but the last.
 */
class SpacingDecoration(private val spacing: Int, private val gravity: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (gravity == Gravity.TOP) {
            if (position > 0) outRect.top = spacing
        } else if (position < state.itemCount - 1) {
            if (gravity != Gravity.END) outRect.bottom = spacing
            else if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.left = spacing
            else outRect.right = spacing
        }
    }
}
