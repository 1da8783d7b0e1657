package unnamed

import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * EditPhoneBottomSheetDialog's view model (the sheet reads it as InvokeCoroutine, an import alias):
 * the phone the sheet shows. Nothing in the tree sets it yet, so the sheet keeps the number its config gives.
 */
class EditPhoneViewModel : ViewModel() {
    val phone = MutableLiveData<String?>()
}

/** The sheet's phone observer (kind 16): a new phone goes into the field, unless the field already holds it. */
class BindingAction(val binding: EditDialogBinding, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val field = binding.etText as EditText
        val phone = value as String? ?: return Unit
        if (field.text?.toString() != phone) field.setText(phone)
        return Unit
    }
}
