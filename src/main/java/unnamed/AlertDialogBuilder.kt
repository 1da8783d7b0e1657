package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The dialogs' AlertDialog builder: the fields they set go through params (the library keeps its
 * own params private), and build() is create().
 */
class AlertDialogBuilder(context: Context, themeResId: Int) : AlertDialog.Builder(context, themeResId) {
    val params = AlertParams(this)

    fun build(): AlertDialog = create()
}

/** What the dialogs set on an AlertDialogBuilder; each write is handed to the builder. */
class AlertParams(private val builder: AlertDialog.Builder) {
    var title: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var view: View? = null
        set(value) {
            field = value
            builder.setView(value)
        }

    var message: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }

    var customView: View?
        get() = view
        set(value) {
            view = value
        }

    var cancelable: Boolean = true
        set(value) {
            field = value
            builder.setCancelable(value)
        }

    var onCancelListener: DialogInterface.OnCancelListener? = null
        set(value) {
            field = value
            builder.setOnCancelListener(value)
        }
}
