package unnamed

import android.view.View

/** A long press on a row hands its item to the adapter's onLongClick (kind 1); without one the press is not taken. */
class ItemLongClickListener(private val kind: Int, private val item: Any?, private val adapter: MessageAdapter) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val callback: Function1<Any?, Any?> = adapter.onLongClick ?: return false
        callback.invoke(item)
        return true
    }
}
