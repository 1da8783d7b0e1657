package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.updateLayoutParams

/**
 * Keeps a view below the translucent status bar: ViewPhotoActivity's toolbar (kind 17) by its top
 * margin (the first commit's ActionHandler 17), JointTripInfoActivity's toolbar guideline (kind 28) by its begin offset.
 */
class InsetsCallback(private val owner: Any, private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        if (kind == 28 && view is Guideline) {
            view.setGuidelineBegin(top)
        } else if (kind == 17) {
            ActionHandler(owner, 17).invoke(top)
        } else {
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = top }
        }
        return insets
    }
}
