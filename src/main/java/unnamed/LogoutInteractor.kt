/*
 * Ends a user session. It calls Firebase Auth and, only for web-server logouts, records the
 * current state code. It then clears or resets each injected store and controller in turn, cancels
 * child jobs of the settings job, and finally runs chat sync, fetches tickets and stops the
 * tracking service.
 */
package unnamed

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.priravik.priravik.feature.services.tracking.TrackingService
import unnamed.ChatHistoryLoader as Refresher
import unnamed.CityObserverFlow as AuthStateProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// what logout reads, under this file's names: the session state's current value, its
// region code (the second phone, as HelloSender saves it per region) and the auth storage, whose
// set(phone, code, authKey) is savePhoneForRegion (blank values remove the region's saved login).
private suspend fun <T> Flow<T>.firstValue(): T = first()
private fun LoginResponseDto.details() = this
private val LoginResponseDto.code get() = secondaryPhone
private val AuthStateProvider.state get() = authStorage
private fun AuthStorage.set(phone: String?, code: String?, authKey: String?) = savePhoneForRegion(phone, code, authKey)
// The order coordinator (SP 189, as the graph hands it) drops the order being made.
private fun OrderFlowViewModel.clear() = reset()

class LogoutInteractor(
    val context: Context,
    val eventTracker: SuggestAddressController,
    val notifications: OrderRepository,
    val sessionManager: LoginApiService,
    val userRepository: OrderFlowViewModel,
    val settings: OrderFormRepository,
    val preferences: ChatController,
    val analytics: RemoteDataSource3,
    val pushRegistry: RemoteDataSource3,
    val authState: AuthStateProvider,
    val deviceInfo: ReviewSource,
    val locationTracker: ApiClient2,
    val orderRepository: Refresher,
    val cacheCleaner: DataSourceRepository,
    val navigator: CoroutineDispatchers,
    val rideStatusSync: ApiClient,
) {
    suspend fun logout(fromWebServer: Boolean) {
        // failures here are ignored
        runCatching {
            FirebaseAuth.getInstance().signOut()
        }

        if (fromWebServer) {
            // firstValue takes one current state. If the state or its details are missing, code is
            // null and the auth state is set with all nulls.
            val state = navigator.stateFlow().firstValue()
            val code = state?.details()?.code
            authState.state.value.set(null, code, null)
        }

        deviceInfo.clear()
        locationTracker.resetState()
        orderRepository.reset()
        cacheCleaner.resetFilter()
        eventTracker.reset()
        pushRegistry.loadConfig()
        notifications.remoteSource.clear()
        sessionManager.mapper.clear()
        analytics.trackMethod(null, null)
        userRepository.clear()

        // Cancelling happens after every store is cleared and before the closing sync and fetch
        // calls start.
        with(CommonUtils) { settings.job.cancelChildJobs() }

        preferences.startChatSync()
        rideStatusSync.fetchTickets()
        TrackingService.stop(context)
    }
}
