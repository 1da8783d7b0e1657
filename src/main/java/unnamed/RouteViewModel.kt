package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The route being edited on a trip screen (EditTripActivity's route views, the order service screen's route points). */
class RouteViewModel : ViewModel(), RoutePointViewModel by RoutePointValues() {
    /** How many points the route has; the second point stays editable while there are more than one. */
    val pointsCount = MutableLiveData<Int>()
}
