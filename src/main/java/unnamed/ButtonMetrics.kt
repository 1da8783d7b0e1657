package unnamed

import android.view.ViewGroup
import android.widget.Button

/**
 * Measures a dialog row button for AppUiUtils; kind picks the measure. A missing button measures 0.
 * 16: its end margin, 18: its measured width, 19: its start margin (pixels); 17: whether its text
 * takes more than one line (the row then shrinks that button's text).
 */
class ButtonMetrics(val kind: Int) : (Button?) -> Any {
    override fun invoke(button: Button?): Any {
        val margins = button?.layoutParams as? ViewGroup.MarginLayoutParams
        return when (kind) {
            16 -> margins?.marginEnd ?: 0
            17 -> button != null && button.lineCount > 1
            18 -> button?.measuredWidth ?: 0
            else -> margins?.marginStart ?: 0
        }
    }
}
