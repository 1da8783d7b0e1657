package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AuthorizationFragment's view model (inferred from its collectors' reads): the screen state
 * (loading flag, mascot) and one-off events. Nothing in the first commit feeds them yet.
 */
class AuthorizationViewModel : ViewModel() {
    internal val screenState = MutableStateFlow(AuthorizationState(false, null))
    val events = MutableSharedFlow<Any>()
}
