package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Soft keyboard helpers for fragments. */
object KeyboardUtils {
    /** Hides the soft keyboard that [view] holds; a fragment not attached leaves it as it is. */
    @JvmStatic
    fun hideKeyboard(fragment: Fragment, view: View) {
        val manager = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Raises the soft keyboard on [view] (DeliveryPanelUpdater 2); a fragment not attached leaves it as it is. */
    @JvmStatic
    fun showKeyboard(fragment: Fragment, view: View) {
        (fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, 0)
    }
}
