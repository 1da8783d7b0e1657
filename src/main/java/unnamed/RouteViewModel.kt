package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date

/** The route being edited on a trip screen (EditTripActivity's route views, the order service screen's route points). */
class RouteViewModel(val values: RoutePointValues = RoutePointValues()) : ViewModel(), RoutePointViewModel by values {
    /** How many points the route has; the second point stays editable while there are more than one. */
    val pointsCount = MutableLiveData<Int>()

    /** The route's points and pickup date, as the joint-trip search takes them (OrderServiceCoroutine mode 1). */
    val points = MutableLiveData<List<RoutePoint>>()
    val pickupDate = MutableLiveData<Date?>()

    fun routePoints(): List<RoutePoint> = points.value.orEmpty()

    fun date(): Date? = pickupDate.value

    /** The route's progress as its point moves along it (ActionLambda 1; nothing builds that case yet). */
    val routeState = kotlinx.coroutines.flow.MutableStateFlow(RouteProgressState(LocationPoint(), emptyList(), emptyList()))
}
