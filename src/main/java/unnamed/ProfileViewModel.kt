package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * Work starts on viewModelScope at construction, so it is cancelled when the view model is
 * cleared.
 */
class ProfileViewModel(val repository: RemoteDataSource3) : ViewModel() {

    val eventChannel = FlowLiveData<Any?>()
    val events = eventChannel

    val commandChannel = EventSubject<Any?>(1)
    val commands = commandChannel

    /** The loaded debt info (DebtInfoPanelCallback 0); SuspendCaseContinuation 18 sets it as profile. */
    val state = FlowLiveData<Any?>()
    val profile get() = state

    /** A failed load goes out as an event (DebtInfoPanelCallback 1), set as error. */
    val error get() = eventChannel

    init {
        CoroutineLauncher.launch(viewModelScope, null, null, SuspendCaseContinuation(this, null, 18), 3)
    }
}
