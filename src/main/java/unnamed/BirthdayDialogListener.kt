package unnamed

import android.content.DialogInterface

/**
 * BirthdayDialogFragment's dialog buttons (CallbackHub): Ok picks the date, Cancel and the third
 * button close the dialog. The same callback as DialogButtonsCallback, under the birthday names.
 */
interface BirthdayDialogListener : DialogButtonsCallback {
    fun onDatePicked(dialogInterface: DialogInterface?)

    fun onBirthdayCancel(dialogInterface: DialogInterface?)

    fun onBirthdayDismiss(dialogInterface: DialogInterface?)

    override fun onPositiveClick(dialog: DialogInterface?) = onDatePicked(dialog)

    override fun onNegativeClick(dialog: DialogInterface?) = onBirthdayCancel(dialog)

    override fun onNeutralClick(dialog: DialogInterface?) = onBirthdayDismiss(dialog)
}
