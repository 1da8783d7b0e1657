package unnamed

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.getSystemService

/**
 * Posted once an edit sheet shows ([kind] 20: EditPhoneBottomSheetDialog, as DialogRunnable 19 in
 * the text sheet): its field takes focus and the keyboard opens. [owner] is the sheet.
 */
class BindingRunnable(val kind: Int, val binding: EditDialogBinding, val owner: Any) : Runnable {
    override fun run() {
        val field = binding.etText as EditText
        field.requestFocus()
        field.context.getSystemService<InputMethodManager>()?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }
}
