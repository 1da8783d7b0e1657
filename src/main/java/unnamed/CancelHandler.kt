package unnamed

import android.content.DialogInterface
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment

/** A cancelled birthday dialog tells its listener that it closed without a date. */
class CancelHandler(val fragment: BirthdayDialogFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        fragment.dismissListener?.onDismiss()
    }
}
