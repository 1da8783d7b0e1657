package unnamed

import android.text.Editable
import android.text.TextWatcher

/** Hands a field's text to [action] after each edit (OrderServiceFragment, AdditionalOptionsActivity). */
class AfterTextChangedWatcher(private val action: (Any?) -> Any?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        action(s?.toString())
    }
}
