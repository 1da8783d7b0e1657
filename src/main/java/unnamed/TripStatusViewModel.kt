package unnamed

import android.app.Activity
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

    private val points: List<RoutePoint> get() = editedPoints.value ?: listOf(RoutePoint(null, null), RoutePoint(null, null))

    /** The address search result: the chosen address for the point at "point". */
    fun onAddressSearchResult(result: ActivityResult) {
        val data = result.data ?: return
        if (result.resultCode != Activity.RESULT_OK) return
        val address = BundleUtils.getParcelable(data.extras, "address", ParcelableRouteAddress::class.java)?.address ?: return
        val index = data.getIntExtra("point", -1)
        val list = points.toMutableList()
        if (index !in list.indices) return
        list[index] = RoutePoint(null, address)
        editedPoints.value = list
    }

    fun clearPoint(index: Int) {
        val list = points.toMutableList()
        if (index !in list.indices) return
        list[index] = RoutePoint(null, null)
        editedPoints.value = list
    }

    fun swapPoints() {
        editedPoints.value = points.reversed()
    }

    fun clearDate() {
        dateWithTimeZone.value = Pair(null, dateWithTimeZone.value?.second)
    }

    fun search() {
        if (searchEnabled.value == true) searchEvent.setValue(Pair(points, dateWithTimeZone.value?.first))
    }

    fun openDriverApp() {
        driverAppEvent.setValue(Unit)
    }
}
