package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.WindowManager

/** Window settings of the app's dialogs. */
object DialogHelper {
    /** The dialog's window resizes above the keyboard (AddContactFragment's input fields stay visible). */
    @JvmStatic
    fun applyWindowSoftInputAdjustResize(dialog: Dialog) {
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /** A plain message dialog with an OK button (the inbox's InboxShowDialog). */
    @JvmStatic
    fun show(activity: Activity, message: String) {
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** The same, over an activity of the app seen as its [HostActivity]. */
    @JvmStatic
    fun show(activity: HostActivity, message: String) = show(activity as Activity, message)
}
