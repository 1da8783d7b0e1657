package unnamed

import unnamed.LazyFactory as LazyValues
import unnamed.OrderFlowController as OrderStore
import unnamed.LocationSource as DependencyProvider
import unnamed.MapScreenFactory as OrderEventRouterFactory
import unnamed.MenuScreenFactory as LocationTrackerFactory
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope itself, so anything launched with `this` runs under the context
 * assigned in init. Each dependency sits in a lazy value that is read through getValue().
 */
class MapScreenController(
    scope: CoroutineScope,
    apiProvider: DependencyProvider,
    preferencesProvider: DependencyProvider,
    settingsProvider: DependencyProvider,
    connectionStateProvider: DependencyProvider,
    deviceStoreProvider: DependencyProvider,
    orderStoreProvider: DependencyProvider,
    sessionStoreProvider: DependencyProvider,
    messageSenderProvider: DependencyProvider,
    chatStoreProvider: DependencyProvider,
    pushSenderProvider: DependencyProvider,
    locationStoreProvider: DependencyProvider,
    geoGeneratorProvider: DependencyProvider,
    routeStoreProvider: DependencyProvider,
    tripStoreProvider: DependencyProvider,
    notificationStoreProvider: DependencyProvider,
    permissionHelperProvider: DependencyProvider,
    databaseProvider: DependencyProvider,
    eventRouterFactory: OrderEventRouterFactory,
    locationTrackerFactory: LocationTrackerFactory
) : CoroutineScope {

    val apiLazy = LazyValues.create(ProviderLambda(apiProvider, 11))

    val preferencesLazy = LazyValues.create(ProviderLambda(preferencesProvider, 26))

    val settingsLazy = LazyValues.create(ProviderLambda(settingsProvider, 27))

    val connectionStateLazy = LazyValues.create(ProviderLambda(connectionStateProvider, 12))

    val deviceStoreLazy = LazyValues.create(ProviderLambda(deviceStoreProvider, 13))

    val orderStoreLazy = LazyValues.create(ProviderLambda(orderStoreProvider, 14))

    val sessionStoreLazy = LazyValues.create(ProviderLambda(sessionStoreProvider, 15))

    val messageSenderLazy = LazyValues.create(ProviderLambda(messageSenderProvider, 16))

    val chatStoreLazy = LazyValues.create(ProviderLambda(chatStoreProvider, 17))

    val pushSenderLazy = LazyValues.create(ProviderLambda(pushSenderProvider, 18))

    val locationStoreLazy = LazyValues.create(ProviderLambda(locationStoreProvider, 19))

    val geoGeneratorLazy = LazyValues.create(ProviderLambda(geoGeneratorProvider, 20))

    val routeStoreLazy = LazyValues.create(ProviderLambda(routeStoreProvider, 21))

    val tripStoreLazy = LazyValues.create(ProviderLambda(tripStoreProvider, 22))

    val notificationStoreLazy = LazyValues.create(ProviderLambda(notificationStoreProvider, 23))

    val permissionHelperLazy = LazyValues.create(ProviderLambda(permissionHelperProvider, 24))

    val databaseLazy = LazyValues.create(ProviderLambda(databaseProvider, 25))

    override val coroutineContext: CoroutineContext

    init {
        coroutineContext = SupervisorJob() + Dispatchers.IO + ErrorHandler(this)
    }

    val settings: Settings
        get() = settingsLazy.value as Settings

    val api: AuthSessionRunner
        get() = apiLazy.value as AuthSessionRunner

    suspend fun sendPing(str: String) {
        // Pings always go to the "MAIN" channel.
        api.sendWithNotify("MAIN", OutgoingMessage(8, "ping", str, null))
    }

}
