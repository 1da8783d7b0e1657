package unnamed

import android.net.Uri
import android.webkit.URLUtil
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.utils.applinks.HostsActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private suspend fun runTariffListAction(viewModel: TariffListViewModel, list: List<TaxiTariff>, reload: Boolean) {
    val store = viewModel.tariffStore
    viewModel.tariffsLiveData.value =
        store.getCachedListOrEmpty(store.cachedTariffs, list).firstOrNull()?.tariffs ?: emptyList()
    if (reload) {
        viewModel.updateTariffsFromOrderOptions(list)
    }
}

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
            paymentHandler.launch { paymentHandler.refresh() }
            distinctFlowOf(paymentHandler.paymentsInteractor.repository.paymentMethods)
                .filterNotNull()
                .onEach { paymentHandler.onPaymentMethodsChanged(it) }
                .launchIn(paymentHandler)

            // Restart trip observation in the store's scope
            val tripStore = viewModel.tripStore
            cancelSafely(tripStore.updateJob)
            tripStore.tripsInteractor.observeTrips()
                .onEach { tripStore.onTripsChanged(it) }
                .launchIn(tripStore)
        } else {
            viewModel.paymentHandler.clear()
            cancelSafely(viewModel.tripStore.updateJob)
        }
    } else {
        viewModel.paymentHandler.clear()
        cancelSafely(viewModel.tripStore.updateJob)
    }
}

internal suspend fun runHostsAction(activity: HostsActivity, uri: Uri, finishAfter: Boolean) {
    val hosts = uri.getQueryParameter("hosts")
    if (hosts != null) {
        val hostSet = hosts.split(",").toSet()
        val hostManager = activity.hostManager as HostManagerImpl
        // Only valid URLs from the comma-separated parameter are stored
        hostManager.hostsStorage.get().put(
            StorageKey("hosts"),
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

private suspend fun runAuthAction(event: ChatEvent, sessionManager: SessionManager) {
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
    val profile = (if (result is Failure) result.value else null) as ProfileEntry?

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
