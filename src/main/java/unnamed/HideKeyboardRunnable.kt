/*
 * Closes the soft keyboard through the system input method service, using view's window token.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard that [view] holds in [activity]. */
class HideKeyboardRunnable(val kind: Int, val view: View, val activity: Activity) : Runnable {
    override fun run() {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Flags 0 asks for a hide that is not limited to implicitly shown input; a missing manager
        // skips the call.
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
