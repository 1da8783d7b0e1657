package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Opens the soft keyboard for a field of the fragment's screen (the code screens' code field). */
fun Fragment.showKeyboardForView(view: View) {
    val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
