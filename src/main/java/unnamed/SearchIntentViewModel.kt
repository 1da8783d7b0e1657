/*
 * Turns an incoming intent into route-point events for the search screen and checks a flag for
 * shared search. handleIntent prefers points passed as parcel extras, routing them to
 * searchResults or results by a boolean extra, and otherwise reads an intercity-order deep link
 * from the intent data. Every emission uses setValue on the main thread and postValue elsewhere,
 * so it can be called off the main thread.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.os.Looper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.RoutePointParcel
import unnamed.DeepLinkParams as DeepLinkData
import unnamed.DateFormatHolder as DateTimeUtils

/** The link's points and date (DeepLinkParams' getters, which override RouteSource's functions). */
private val DeepLinkData.routePoints get() = getRoutePoints()
private val DeepLinkData.date get() = getDate()

/** The app's date pattern: the order draft's time format. */
private val DateTimeUtils.dateFormat get() = format

/** The shared-search flag (FlagCheckCoroutine 0 answers a Boolean). */
private suspend fun FlagCheckCoroutine.isFlagOn(key: String) = resolveFlag(key) as Boolean

class SearchIntentViewModel(
    val session: LegacyLoginDataHolder,
    val repository: FlagCheckCoroutine
) : BaseCoroutine() {

    private val results = EventSubject<Pair<List<RoutePoint>?, Date?>>(0)
    val onClickEvent: EventSubject<Pair<List<RoutePoint>?, Date?>> get() = results

    private val searchResults = EventSubject<Pair<List<RoutePoint>?, Date?>>(0)
    val onResultsEvent: EventSubject<Pair<List<RoutePoint>?, Date?>> get() = searchResults

    private val sharedSearchResult = EventSubject<String>(0)
    val orderEvent: EventSubject<String> get() = sharedSearchResult

    fun handleDeeplink(intent: Intent?): Boolean {
        return try {
            val data = intent?.data
            val extraPoints = intent?.let {
                IntentExtras.getParcelableArrayListExtra(it, "extraPoints", RoutePointParcel::class.java)
            }?.mapNotNull { (it as RoutePointParcel).point }
            // The typed getSerializableExtra overload is used from API 34; older releases cast the
            // untyped result, which yields null on a type mismatch.
            var extraDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                intent?.getSerializableExtra("extraDate", Date::class.java)
            } else {
                intent?.getSerializableExtra("extraDate") as? Date
            }
            val extraShowResults = intent?.getBooleanExtra("extraShowSearchResults", false) ?: false
            // Extras take priority: once the parcel list is present, the deep link is never
            // examined, even if the list is empty.
            if (extraPoints != null) {
                if (extraShowResults) {
                    if (Looper.getMainLooper().isCurrentThread) {
                        searchResults.setValue(Pair(extraPoints, extraDate))
                    } else {
                        searchResults.postValue(Pair(extraPoints, extraDate))
                    }
                } else {
                    if (Looper.getMainLooper().isCurrentThread) {
                        results.setValue(Pair(extraPoints, extraDate))
                    } else {
                        results.postValue(Pair(extraPoints, extraDate))
                    }
                }
                return true
            } else {
                if (data != null) {
                    if ("createintercityorder" == data.getQueryParameter("action")) {
                        val deepLink = DeepLinkData(data, 0)
                        val points = deepLink.routePoints as ArrayList<Any?>
                        val date = deepLink.date
                        // The date text is parsed with the app's date pattern in Locale.US, in the
                        // login data's time zone when there is one and the formatter's default
                        // zone otherwise; an empty or missing date keeps the extra date.
                        extraDate = if (date?.isNotEmpty() == true) {
                            val df = SimpleDateFormat(DateTimeUtils.dateFormat.toPattern(), Locale.US)
                            val vm = session.loginData
                            if (vm != null) {
                                df.timeZone = TimeZone.getTimeZone(vm.timeZoneId)
                            }
                            df.parse(date)

                        } else {
                            extraDate
                        }
                        // An intercity deep link without points returns false, so true means
                        // exactly one event was emitted.
                        if (points.isNotEmpty()) {
                            if (Looper.getMainLooper().isCurrentThread) {
                                results.setValue(Pair(points.map { tv ->
                                    RoutePoint(
                                        null,
                                        tv as Address
                                    )
                                }, extraDate))
                            } else {
                                results.postValue(Pair(points.map { tv ->
                                    RoutePoint(
                                        null,
                                        tv as Address
                                    )
                                }, extraDate))
                            }
                            return true
                        }
                    }
                }
                return false
            }
        } catch (t: Throwable) {
            return false
        }
    }

    /** The pickup date the host's fragments chose (TripInteractionListener.showDatePickerDialog). */
    var pickupTime: Date? = null

    /** The results' final check: the shared search, whose orderEvent closes the screen. */
    fun selectOrder() {
        viewModelScope.launch { createSharedTaxiRoute() }
    }

    suspend fun createSharedTaxiRoute() {
        // The event is sent only when resolveFlag returns false; a true result emits nothing.
        if (!repository.isFlagOn(
                "SHARED_SEARCH"
            )) {
            if (Looper.getMainLooper().isCurrentThread) {
                sharedSearchResult.setValue("SHARED_SEARCH")
            } else {
                sharedSearchResult.postValue("SHARED_SEARCH")
            }
        }
    }

    // The search screen's requests for its pickers (JointTripActivity's TripInteractionListener: a route
    // row's position, the time row), as events for the screen; nothing observes them in this version.
    val addressPickerEvent = EventSubject<Int>(0)
    val timePickerEvent = EventSubject<Unit>(0)

    fun createAddressStop(position: Int) = addressPickerEvent.postValue(position)

    fun selectTime() = timePickerEvent.postValue(Unit)
}
