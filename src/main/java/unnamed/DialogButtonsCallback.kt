package unnamed

import android.content.DialogInterface
import android.view.View

/** The three buttons AppUiUtils.configureDialogButtons puts under a dialog's content. */
interface DialogButtonsCallback {
    fun onPositiveClick(dialog: DialogInterface?)

    fun onNegativeClick(dialog: DialogInterface?)

    fun onNeutralClick(dialog: DialogInterface?)
}

/** The same callback as TimePicker's buttons (CallbackAdapter2 kind 14) name it. */
typealias TimePickerButtons = DialogButtonsCallback

/** A dialog button: [which] 4 and 5 are the positive button (alone, or beside another), 6 the neutral one. */
class DialogButtonClickListener(
    val callback: DialogButtonsCallback?,
    val dialog: DialogInterface?,
    val which: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (which) {
            6 -> callback?.onNeutralClick(dialog)
            else -> callback?.onPositiveClick(dialog)
        }
    }
}

/** The button beside the positive one: the neutral button when [isNeutral], else the negative one. */
class SecondButtonClickListener(
    val isNeutral: Boolean,
    val callback: DialogButtonsCallback?,
    val dialog: DialogInterface?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (isNeutral) callback?.onNeutralClick(dialog) else callback?.onNegativeClick(dialog)
    }
}
