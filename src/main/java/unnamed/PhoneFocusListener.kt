package unnamed

import android.view.View
import android.widget.EditText

/** The phone sheet's field focus listener: a focused field puts its cursor after the last digit. [owner] is the sheet. */
class PhoneFocusListener(val binding: EditDialogBinding, val owner: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val field = binding.etText as EditText
        if (hasFocus) field.setSelection(field.text?.length ?: 0)
    }
}
