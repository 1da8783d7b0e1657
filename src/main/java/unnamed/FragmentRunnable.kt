package unnamed

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.priravik.ui.fragments.GenderPanel

/** A fragment's posted step, by [kind]: 24 opens GenderPanel's sheet fully while it is added. */
class FragmentRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            24 -> {
                val panel = target as GenderPanel
                if (panel.isAdded) {
                    panel.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
