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

    init {
        CoroutineLauncher.launch(viewModelScope, null, null, SuspendCaseContinuation(this, null, 18), 3)
    }
}
