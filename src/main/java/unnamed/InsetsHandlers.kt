package unnamed

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Insets handlers by kind. 2 and 3 (the splash's version label and status) keep the view above
 * the navigation bar: its bottom padding becomes the padding it had plus the bars' bottom inset.
 */
class InsetsHandlers(private val kind: Int) : (View, WindowInsetsCompat) -> WindowInsetsCompat {
    private var basePadding = -1

    override fun invoke(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            2, 3 -> {
                if (basePadding < 0) basePadding = view.paddingBottom
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(bottom = basePadding + bars.bottom)
            }
        }
        return insets
    }
}
