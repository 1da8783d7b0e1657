/*
 * ViewModel exposing two FlowLiveData streams, each under a second name that points to the same
 * object.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Vector
import kotlinx.coroutines.launch

class EventBusViewModel(private val repository: DebtInfoBinding) : ViewModel() {

    val liveEvents = FlowLiveData<Any?>()
    val liveEventsPublic = liveEvents

    val pendingEvents = FlowLiveData<Any?>()
    val pendingEventsPublic = pendingEvents

    private val eventBuffer = Vector<Any>()

    init {
        // Runs on viewModelScope, so runAnalytics is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            runAnalytics()
        }
    }

    // its own step, whose body the first commit doesn't hold, in its plainest form: the buffered events go out on liveEvents.
    private fun runAnalytics() {
        if (eventBuffer.isNotEmpty()) liveEvents.postValue(ArrayList(eventBuffer))
    }
}
