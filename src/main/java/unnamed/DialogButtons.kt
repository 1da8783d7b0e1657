package unnamed

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog

/**
 * Puts the positive and negative buttons into the dialog's own button row (AppUiUtils.showButtonsDialog):
 * the positive one runs [positiveButtonAction], the negative one closes the dialog.
 */
fun AlertDialog.setButtons(
    buttonsLayout: ViewGroup,
    positiveButtonText: CharSequence?,
    negativeButtonText: CharSequence?,
    positiveButtonAction: () -> Unit,
) {
    AppUiUtils.showButtonsDialog(this, buttonsLayout, positiveButtonText, negativeButtonText, null, object : DialogButtonsCallback {
        override fun onPositiveClick(dialog: DialogInterface?) = positiveButtonAction()

        override fun onNegativeClick(dialog: DialogInterface?) {
            dialog?.dismiss()
        }

        override fun onNeutralClick(dialog: DialogInterface?) = Unit
    })
}
