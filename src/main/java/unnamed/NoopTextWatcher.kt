package unnamed

import android.text.Editable
import android.text.TextWatcher

/** A text watcher that does nothing, as its name says (BiometricPinHandler 7 puts kind 1 on the PIN field of the biometric step). */
class NoopTextWatcher(val target: Any?, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
