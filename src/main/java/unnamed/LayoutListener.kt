package unnamed

import android.util.TypedValue
import android.view.View

/**
 * Kind 0: a TimePicker day row ([holder], in [adapter]) that no longer fits its width is drawn
 * one step smaller, down to 10sp, until the whole day shows.
 */
class LayoutListener(val kind: Int, val holder: DayHolder, val adapter: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        val textView = holder.textView
        val layout = textView.layout ?: return
        if (layout.lineCount > 0 && layout.getEllipsisCount(0) > 0) {
            val scaled = textView.textSize / textView.resources.displayMetrics.scaledDensity
            if (scaled > 10f) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaled - 1f)
        }
    }
}
