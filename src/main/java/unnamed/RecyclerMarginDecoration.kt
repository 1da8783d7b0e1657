package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item of a list [orientation] margins: [vert] above and below, [horiz] left and right
 * (ChatFragment's message list).
 */
class RecyclerMarginDecoration(
    private val vert: Int,
    private val horiz: Int,
    private val orientation: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horiz, vert, horiz, vert)
    }
}
