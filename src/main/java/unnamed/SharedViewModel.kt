package unnamed

import androidx.lifecycle.ViewModel

/** Events the trip-editing screen's panels send to EditTripActivity. */
class SharedViewModel : ViewModel() {
    val events = EventData()
}
