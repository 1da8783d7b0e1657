package unnamed

import android.app.Dialog
import android.view.WindowManager

/** Window settings of the app's dialogs. */
object DialogHelper {
    /** The dialog's window resizes above the keyboard (AddContactFragment's input fields stay visible). */
    @JvmStatic
    fun applyWindowSoftInputAdjustResize(dialog: Dialog) {
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
