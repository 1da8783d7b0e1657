package unnamed

import android.view.View
import android.widget.EditText

/**
 * The focus listener of an edit sheet's field: the listener it replaced ([previous]) still runs,
 * and a focused field puts its cursor after the last character. [owner] is the sheet.
 */
class FocusListener(val field: EditText, val previous: View.OnFocusChangeListener?, val owner: Any) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        previous?.onFocusChange(view, hasFocus)
        if (hasFocus) field.setSelection(field.text?.length ?: 0)
    }
}
