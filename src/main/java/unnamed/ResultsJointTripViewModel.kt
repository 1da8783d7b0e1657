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

/** What TicketViewModel reruns as the search (its loadTicket()): the results' search. */
interface TicketRouter {
    fun load()
}

/**
 * The joint trip results screen's view model (ResultsJointTripFragment, by viewModels(): built from the
 * Application, the graph reached through it). The fragment sets the search's route points and date from its
 * arguments; refresh() searches the trips for them (JointTripSearchEndpoint). The screen's states carry what
 * the fragment's observer kinds (JointTripFragmentCallback 0-7) take: tripsState the found trips (0),
 * refreshingEvent a trip to open (1), errorEvent an intent that replaces the screen (2), messageEvent an
 * action behind the login gate (3), loadingState the selected trip id (4), emptyState the action button shown
 * (5), openTripEvent a message (6), buttonState the progress (7).
 */
class ResultsJointTripViewModel(application: Application) : AndroidViewModel(application), TicketRouter {
    val points = MutableLiveData<List<RoutePoint>>()
    val date = MutableLiveData<Date?>()

    val tripsState = MutableLiveData<List<SearchResultJointTrip>>()
    private val component get() = (getApplication<Application>() as ComponentHolder).getComponent() as AppComponent

    /** The first commit's results view model for a chosen trip (loadTicket): its events are this screen's. */
    val tickets = TicketViewModel(component.environmentProvider.get() as AppInfoProvider, this, component.userRepositoryProvider.get(), component.resourceTextsProvider.get())

    val refreshingEvent get() = tickets.ticket
    val errorEvent = EventSubject<Intent>()
    /** The results' regular order (MultiTaskHandler 8's else): the same Intent event, which FragmentAction 2 starts in the search's place. */
    val openOrderEvent get() = errorEvent
    /** The app's settings the order link's scheme comes from. */
    val config get() = component.environmentProvider.get()
    val messageEvent = EventSubject<Runnable>()
    val loadingState get() = tickets.progress
    val emptyState = MutableLiveData<Boolean>()
    val openTripEvent get() = tickets.message
    val buttonState = MutableLiveData<Boolean>()

    init {
        // The sign-in gate's retry reaches the screen as the action it runs after the sign-in (a Runnable).
        tickets.retryAction.observeForever { action -> messageEvent.setValue(Runnable { action() }) }
    }

    override fun load() = refresh()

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
