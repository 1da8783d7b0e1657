package unnamed

import androidx.lifecycle.Observer
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity

/** BiometricLoginActivity's observers: 0 closes the screen (closeEvent), 1 titles it with the account (accountName). */
class LoginActivityAction(private val activity: BiometricLoginActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> activity.finish()
            else -> activity.title = value as? CharSequence
        }
    }
}
