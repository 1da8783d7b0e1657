package unnamed

import android.app.Application
import androidx.activity.result.ActivityResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import java.util.Date

/**
 * SearchJointTripFragment's state: the from and to points, the trip date with its time zone id,
 * and the actions on them. Search and the driver app are asked for through events the host
 * observes; the date button opens the time picker (SortTripsActionHandler 1), which sets timeFilter.
 */
class TripStatusViewModel(application: Application) : AndroidViewModel(application) {
    val editedPoints = MutableLiveData<List<RoutePoint>>()

    val routePoints: MutableLiveData<List<RoutePoint>> get() = editedPoints

    val dateWithTimeZone = MutableLiveData<Pair<Date?, String?>>()

    /** The date and zone under the name the search's time picker reads and sets them (SortTripsActionHandler 1, ICancelableCallback2 5). */
    val timeFilter: MutableLiveData<Pair<Date?, String?>> get() = dateWithTimeZone

    /** Search needs both points. */
    val searchEnabled: LiveData<Boolean> =
        editedPoints.map { points -> points.size >= 2 && points.all { it.pointData != null } }

    /** Swapping makes sense once a point is set. */
    val swapVisible: LiveData<Boolean> = editedPoints.map { points -> points.any { it.pointData != null } }

    val dateTitle: LiveData<String> =
        dateWithTimeZone.map { (date, zone) -> AppUtils.formatDate(getApplication(), date, zone) }

    val searchEvent = EventSubject<Pair<List<RoutePoint>, Date?>>()

    val driverAppEvent = EventSubject<Unit>()

    private val currentPoints: List<RoutePoint> get() = editedPoints.value ?: listOf(RoutePoint(null, null), RoutePoint(null, null))

    /** The points, the same-city message and its strings as the address search's result (CallbackDispatcher5 13) reads them. */
    val points: MutableLiveData<List<RoutePoint>> get() = editedPoints
    val message = MutableLiveData<String>()
    val stringProvider: Application get() = getApplication()

    /** The address search result is taken by the first commit's CallbackDispatcher5 13, which the fragment's result lambda hands it to. */
    @Suppress("UNUSED_PARAMETER")
    fun onAddressSearchResult(result: ActivityResult) {
    }

    fun clearPoint(index: Int) {
        val list = currentPoints.toMutableList()
        if (index !in list.indices) return
        list[index] = RoutePoint(null, null)
        editedPoints.value = list
    }

    fun swapPoints() {
        editedPoints.value = currentPoints.reversed()
    }

    fun clearDate() {
        dateWithTimeZone.value = Pair(null, dateWithTimeZone.value?.second)
    }

    fun search() {
        if (searchEnabled.value == true) searchEvent.setValue(Pair(currentPoints, dateWithTimeZone.value?.first))
    }

    fun openDriverApp() {
        driverAppEvent.setValue(Unit)
    }
}
