package unnamed

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.priravik.priravik.struct.SearchJointTripsResponse
import com.pyaterochka.client.R
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The joint trip results screen's view model (ResultsJointTripFragment, by viewModels(): built from the
 * Application, the graph reached through it). The fragment sets the search's route points and date from its
 * arguments; refresh() searches the trips for them (JointTripSearchEndpoint). The screen's states carry what
 * the fragment's observer kinds (JointTripFragmentCallback 0-7) take: tripsState the found trips (0),
 * refreshingEvent a trip to open (1), errorEvent an intent that replaces the screen (2), messageEvent an
 * action behind the login gate (3), loadingState the selected trip id (4), emptyState the action button shown
 * (5), openTripEvent a message (6), buttonState the progress (7).
 */
class ResultsJointTripViewModel(application: Application) : AndroidViewModel(application) {
    val points = MutableLiveData<List<RoutePoint>>()
    val date = MutableLiveData<Date?>()

    val tripsState = MutableLiveData<List<SearchResultJointTrip>>()
    val refreshingEvent = EventSubject<Any?>()
    val errorEvent = EventSubject<Intent>()
    val messageEvent = EventSubject<Runnable>()
    val loadingState = MutableLiveData<Long?>()
    val emptyState = MutableLiveData<Boolean>()
    val openTripEvent = EventSubject<String>()
    val buttonState = MutableLiveData<Boolean>()

    private val component get() = (getApplication<Application>() as ComponentHolder).getComponent() as AppComponent

    fun refresh() {
        viewModelScope.launch {
            buttonState.value = true
            try {
                val body = mapOf(
                    "CityIds" to points.value.orEmpty().mapNotNull { it.pointData?.cityId },
                    "Date" to date.value?.time,
                )
                val url = component.requestContextProvider.get().queryHostCandidate(JointTripSearchEndpoint.path)
                val response = component.apiClientProvider.get()
                    .executeWithRetry(Request2(HttpMethod.POST, url, headers = JointTripSearchEndpoint.headers, body = body), 0)
                val reply = if (response.isSuccessful()) {
                    GsonHelper.gson.fromJson(response.body, SearchJointTripsResponse::class.java)
                } else null
                if (reply != null) {
                    val trips = reply.orders.orEmpty()
                    tripsState.value = trips
                    emptyState.value = trips.isEmpty()
                } else {
                    openTripEvent.value = getApplication<Application>().getString(R.string.ProgramErrorMsg)
                }
            } catch (e: Exception) {
                openTripEvent.value = getApplication<Application>().getString(R.string.ConnectionErrorMsg)
            } finally {
                buttonState.value = false
            }
        }
    }
}
