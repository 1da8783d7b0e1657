package unnamed

import android.app.Dialog
import androidx.core.view.WindowCompat

/** Window setup of the app's alert dialogs. */
object DialogExtensions {
    /** Lays the dialog's window out edge to edge, as the app's screens are (once it has a window). */
    @JvmStatic
    fun initEdgeToEdge(dialog: Dialog) {
        dialog.window?.let { WindowCompat.enableEdgeToEdge(it) }
    }
}
