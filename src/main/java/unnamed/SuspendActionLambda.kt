package unnamed

import android.net.Uri
import android.webkit.URLUtil
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.utils.applinks.HostsActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import android.app.Activity
import android.content.Intent
import com.priravik.priravik.feature.main.MainActivityV2
import unnamed.HostResolverImpl as HostManagerImpl
import unnamed.HttpResponse
import unnamed.TripMessageModel as OrderViewModel2
import unnamed.TripMessage as VisibilityState


private suspend fun runMainScreenAction(viewModel: MainScreenViewModel, user: ProfileEntry) {
    if (isUserLoggedIn(user)) {
        val engagePrefs = viewModel.credentialsStore.loadSettings()
        val isRegister = user.request.name.equals("NEW", ignoreCase = true)
        viewModel.chatAuthInteractor.sendCode(
            isRegister,
            user.request.id,
            user.request.token,
            engagePrefs.userId,
        )
        if (isRegister) {
            // Restart payment loading and observe payment methods in the handler's scope
            val paymentHandler = viewModel.paymentHandler
            cancelSafely(paymentHandler.refreshJob)
            paymentHandler.refreshJob = paymentHandler.launch {
                launch { paymentHandler.refresh() }
                distinctFlowOf(paymentHandler.paymentsInteractor.repository.paymentMethods)
                    .filterNotNull()
                    .onEach { paymentHandler.onPaymentMethodsChanged(it) }
                    .launchIn(this)
            }

            // Restart trip observation in the store's scope
            val tripStore = viewModel.tripUpdates
            cancelSafely(tripStore.updateJob)
            tripStore.updateJob = tripStore.tripsInteractor.observeTrips()
                .onEach { tripStore.onTripsChanged(it) }
                .launchIn(tripStore)
        } else {
            viewModel.paymentHandler.clear()
            cancelSafely(viewModel.tripUpdates.updateJob)
        }
    } else {
        viewModel.paymentHandler.clear()
        cancelSafely(viewModel.tripUpdates.updateJob)
    }
}

internal suspend fun runHostsAction(activity: HostsActivity, uri: Uri, finishAfter: Boolean) {
    val hosts = uri.getQueryParameter("hosts")
    if (hosts != null) {
        val hostSet = hosts.split(",").toSet()
        val hostManager = activity.hostManager as HostManagerImpl
        // Only valid URLs from the comma-separated parameter are stored
        hostManager.hostsStorage.get().put(
            PreferenceKey("hosts"),
            hostSet.filter { URLUtil.isValidUrl(it) }.toSet(),
        )
        hostManager.reloadHosts()
    }
    if (finishAfter) {
        activity.finish()
    } else {
        activity.viewModel.awaitReady()
        TrackingService.start(activity)
        startMainActivity(activity, IntentConfigurator(0))
        activity.finish()
    }
}

private suspend fun runTariffListAction(viewModel: TariffListViewModel, list: List<TaxiTariff>, reload: Boolean) {
    val store = viewModel.tariffStore
    viewModel.tariffsLiveData.value =
        store.getCachedListOrEmpty(store.cachedTariffs, list).firstOrNull()?.tariffs ?: emptyList()
    if (reload) {
        viewModel.updateTariffsFromOrderOptions(list)
    }
}

private suspend fun runAuthAction(event: HttpResponse, sessionManager: SessionManager) {
    val relatedToChat = event.response.headers.contains("RelatedToChat")
    when {
        event.code == 401 && !relatedToChat -> {
            sessionManager.analytics.send(
                AnalyticsEvent(
                    4,
                    "sAuthLostDueTo401",
                    mapOf("url" to event.response.url)
                )
            )
            sessionManager.collector.collect(true)
            sessionManager.handleAuthLost(LogoutRequest(2, 3, null))
        }
    }
}

private suspend fun runTripAction(viewModel: OrderViewModel2, text: String, important: Boolean) {
    val location = viewModel.currentLocation
    if (location != null && viewModel.locationProvider.currentId() == location.cityId) {
        viewModel.messages.value =
            VisibilityState(viewModel.locationProvider.now(), text, important)
        return
    }
    viewModel.tariffsLiveDataFlow.setValue(true)
    val result = viewModel.cityFinder.findCity(viewModel.locationProvider.currentId())
    val profile = (if (result is Success) result.value else null) as TripCity?

    viewModel.tariffsLiveDataFlow.setValue(false)

    when {
        profile != null && profile.isDefault ->
            viewModel.messages.value =
                VisibilityState(viewModel.locationProvider.now(), text, important)
        else -> {
            viewModel.cashlessActionPanel.value = null
            viewModel.tripEvents.value = Unit
        }
    }
}

private suspend fun runBusAction(bus: WebSocketConnection, connected: Boolean, block: suspend (Boolean) -> Unit) {
    block.invoke(connected)
}

/** The suspend step MainScreenViewModel hands its FlowOperator; kind 3 runs the main screen's work for each profile entry. */
class SuspendActionLambda(val receiver: Any?, val completion: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        runMainScreenAction(receiver as MainScreenViewModel, value as ProfileEntry)
        return Unit
    }
}

/** Opens the main screen from [activity]; [configure] fills its intent first. */
internal fun startMainActivity(activity: Activity, configure: (Intent) -> Unit) {
    val intent = Intent(activity, MainActivityV2::class.java)
    configure(intent)
    activity.startActivity(intent)
}

/** The main screen's intent as runHostsAction opens it (kind 0): nothing is added. */
class IntentConfigurator(private val kind: Int) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}

/*
 * runAuthAction's names, in their plainest form: the event is an HTTP answer (its code, and its request,
 * read as `response`, with the request's headers and url); the session manager reports the lost auth to its
 * analytics, marks it on its collector and hands a logout request on.
 */
private val HttpResponse.response get() = request

interface SessionManager {
    val analytics: AnalyticsTracker
    val collector: AuthLostCollector
    suspend fun handleAuthLost(request: LogoutRequest)
}

class LogoutRequest(val kind: Int, val code: Int, val message: String?)

/** Takes the lost-auth mark. */
fun interface AuthLostCollector {
    suspend fun collect(lost: Boolean)
}

/*
 * runTripAction's names, in their plainest form (nothing in the tree holds them): a trip screen's model that
 * shows a message at once when the rider's location is in the current city, else looks the city up first (loading
 * shown meanwhile) and shows it only in a default city, or clears the cashless panel and sends a trip event.
 */
interface TripMessageModel {
    val currentLocation: Location?
    val locationProvider: LocationProvider
    val messages: androidx.lifecycle.MutableLiveData<unnamed.TripMessage?>
    val tariffsLiveDataFlow: androidx.lifecycle.MutableLiveData<Boolean>
    val cityFinder: CityFinder
    val cashlessActionPanel: androidx.lifecycle.MutableLiveData<Any?>
    val tripEvents: androidx.lifecycle.MutableLiveData<Unit>

    class Location(val cityId: Long?)

    interface LocationProvider {
        fun currentId(): Long?
        fun now(): Long
    }

    fun interface CityFinder {
        suspend fun findCity(cityId: Long?): CalculationResult
    }
}

class TripMessage(val time: Long, val text: String, val important: Boolean)

interface TripCity {
    val isDefault: Boolean
}
