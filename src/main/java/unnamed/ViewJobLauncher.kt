package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * OrderPanelFragment's step before it opens a deep link on a ready panel: the keyboard that the
 * panel's container holds is hidden (the (fragment, view) form of KeyboardUtils.hideKeyboard; INFERRED).
 */
object ViewJobLauncher {
    @JvmStatic
    fun prepare(fragment: Fragment, view: View) = KeyboardUtils.hideKeyboard(fragment, view)
}
