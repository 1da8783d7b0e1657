package unnamed

import android.widget.EditText
import androidx.fragment.app.DialogFragment

/**
 * The phone sheet's action button ([kind] 0: EditPhoneBottomSheetDialog): the typed phone goes to
 * the config's onSave and the sheet closes.
 */
class PhoneActionCallbacks(
    val binding: EditDialogBinding,
    val dialog: DialogFragment,
    val config: EditTextConfig,
    val kind: Int,
) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        config.onSave((binding.etText as EditText).text.toString())
        dialog.dismiss()
    }
}
