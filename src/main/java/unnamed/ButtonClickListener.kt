package unnamed

import android.content.DialogInterface
import com.priravik.priravik.ui.fragments.SelectSeatsDialogFragment

/** The buttons of a picker dialog, by [kind]: 1 SelectSeatsDialogFragment (Ok confirms the count, Cancel cancels). */
class ButtonClickListener(val fragment: SelectSeatsDialogFragment, val kind: Int) : DialogButtonsCallback {
    override fun onPositiveClick(dialog: DialogInterface?) {
        fragment.actionHandler?.onConfirmClicked(dialog, fragment.seats)
    }

    override fun onNegativeClick(dialog: DialogInterface?) {
        fragment.actionHandler?.onCancelClicked(dialog)
    }

    override fun onNeutralClick(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
