package unnamed

import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService

/**
 * Posted after the login phone field takes focus (kind 1: LoginPhoneFragment.requestPhoneFocus;
 * kind 0: LoadingStateObserver once loading ends): the keyboard opens on the field.
 */
class PhoneFocusRunnable(val fragment: LoginPhoneFragment, val kind: Int) : Runnable {
    override fun run() {
        val field = fragment.binding.secondaryButton
        field.context.getSystemService<InputMethodManager>()?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }
}
