package com.priravik.tools.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's items along [orientation] (RecyclerView.HORIZONTAL or VERTICAL): [spacing]
 * between neighbours, [edgeSpacing] before the first item and after the last.
 */
class PaddingItemDecoration(
    private val orientation: Int,
    private val spacing: Int,
    private val edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val leading = if (position == 0) edgeSpacing else spacing
        val trailing = if (position == state.itemCount - 1) edgeSpacing else 0
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.left = leading
            outRect.right = trailing
        } else {
            outRect.top = leading
            outRect.bottom = trailing
        }
    }
}
