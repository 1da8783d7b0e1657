package unnamed

import android.view.View

/**
 * A colour row's click (SelectableListAdapter, kind 1): the colour becomes the list's selection,
 * the rows redraw their selectors, and the adapter's listener is told.
 */
class ColorClickListener(
    private val holder: CircleViewHolder,
    private val adapter: SelectableListAdapter,
    private val color: String,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.selection = color
        adapter.notifyDataSetChanged()
        (adapter.extra as? ColorSelectListener)?.onColorSelected(color)
    }
}
