package unnamed

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity

/** BiometricLoginActivity's observers: 0 the PIN checked (closeEvent): the screen it stood for opens (SuspendingActionLambda 12), 1 titles it with the account (accountName). */
class LoginActivityAction(private val activity: BiometricLoginActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> CoroutineLauncher.launch(activity.lifecycleScope, null, null, SuspendingActionLambda(activity, Continuation<Any?>(EmptyCoroutineContext) {}, 12), 3)
            else -> activity.title = value as? CharSequence
        }
    }
}
