/*
 * Chooses a login step by caseIndex: 0 and 1 load the view model, and other values handle its
 * events while the activity is at least CREATED, cancelling a running handler when a newer event
 * arrives.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.priravik.priravik.feature.login.LoginActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun LoginActivity.runLoginCoroutine(caseIndex: Int) {
    when (caseIndex) {
        0, 1 -> {
            loginViewModel.load()
        }
        else -> {
            loginViewModel.events.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collectLatest { handleLoginEvent(it) }
        }
    }
}
