package unnamed

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AuthorizationFragment's view model (inferred from its collectors' reads): the screen state
 * (loading flag, mascot) and one-off events. Nothing in the first commit feeds them yet.
 */
class AuthorizationViewModel : ViewModel() {
    internal val screenState = MutableStateFlow(AuthorizationState(false, null))
    val events = MutableSharedFlow<Any>()

    // DelegateHolder 6, the screen's button, inferred: a submit opens
    // Telegram, where the support chat's authorization goes on; the Intent goes out on events.
    fun onEvent(event: AuthorizationEvent) {
        if (event === SubmitClicked) viewModelScope.launch { events.emit(Intent(Intent.ACTION_VIEW, Uri.parse("tg:"))) }
    }
}

/** The authorization screen's user events (AuthorizationViewModel.onEvent). */
sealed interface AuthorizationEvent

object SubmitClicked : AuthorizationEvent
