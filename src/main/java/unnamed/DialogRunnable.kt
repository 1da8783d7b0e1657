package unnamed

import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import com.google.android.material.textfield.TextInputEditText
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog

/** Posted once an edit sheet shows ([kind] 19: EditTextBottomSheetDialog): its field takes focus and the keyboard opens. */
class DialogRunnable(val dialog: EditTextBottomSheetDialog, val kind: Int) : Runnable {
    override fun run() {
        val field = dialog.binding.etText as TextInputEditText
        field.requestFocus()
        field.context.getSystemService<InputMethodManager>()?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }
}
