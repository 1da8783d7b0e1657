/*
 * Holds every setting for a bottom sheet with a text field as mutable fields. By default the
 * strings are empty, the numbers are zero, the sheet is not cancelable, there are no checks or
 * masks, and every callback does nothing.
 */
package unnamed

import android.content.DialogInterface
import android.widget.EditText

data class EditTextBottomSheetDialogBuilder(
        var message: String = "",
        var description: String = "",
        var button: String = "",
        var cancelable: Boolean = false,
        var hint: String = "",
        var initialValue: String = "",
        var initialErrorText: String = "",
        var inputType: Int = 0,
        var inputChecks: List<Any?> = emptyList(),
        var inputMasks: List<(String, Boolean) -> Pair<String, Int>> = emptyList(),
        var maxLines: Int = 0,
        var maxLength: Int = 0,
        var onSave: (String) -> Unit = {},
        var onClick: (String?) -> Unit = {},
        var onShow: (EditText) -> Unit = {},
        var onCancel: (DialogInterface) -> Unit = {},
        var onDismiss: (DialogInterface) -> Unit = {}
)
