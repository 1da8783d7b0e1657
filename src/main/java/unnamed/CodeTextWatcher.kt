package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * The login phone screen's promo code field watcher (LoginScreenObserver 4 attaches it as kind 1):
 * the first time a code is typed, the promo code analytics report it (cPromoCode) with the screen's
 * activity name, as the code screen reports the code's result.
 */
class CodeTextWatcher(private val fragment: LoginPhoneFragment, private val kind: Int) : TextWatcher {
    private var tracked = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (tracked || s.isNullOrEmpty()) return
        tracked = true
        fragment.router.trackPromoCode(fragment.requireActivity().javaClass.simpleName)
    }
}
