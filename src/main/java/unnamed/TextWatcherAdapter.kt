/*
 * The deletion flag set before each edit goes with the text through every mask in order, and the
 * result is written back only when it differs; the applying flag keeps that write from being
 * masked again.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog

/**
 * The text watcher of an EditTextBottomSheetDialog's field: an edit clears the field's error, and
 * the config's input masks ((text, deleting) -> (text, cursor)) rewrite the text in turn.
 */
class TextWatcherAdapter(val dialog: EditTextBottomSheetDialog, val config: EditTextConfig) : TextWatcher {
    private var deleting = false
    private var applying = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // An edit that replaces more characters than it inserts counts as deleting, e.g. count 3
        // and after 1.
        deleting = count > after
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    @Suppress("UNCHECKED_CAST")
    override fun afterTextChanged(s: Editable?) {
        if (applying) return
        (dialog.binding.tilText as TextInputLayout).error = null
        var text = s?.toString() ?: ""
        // Only the last mask's cursor is used; -1 or a position past the end puts the cursor at
        // the text's end.
        var cursor = -1
        for (mask in config.inputMasks) {
            val (masked, position) = (mask as (String, Boolean) -> Pair<String, Int>)(text, deleting)
            text = masked
            cursor = position
        }
        if (text != s?.toString()) {
            val field = dialog.binding.etText as TextInputEditText
            applying = true
            field.setText(text)
            field.setSelection(if (cursor in 0..text.length) cursor else text.length)
            applying = false
        }
    }
}
