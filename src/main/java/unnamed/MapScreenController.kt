/*
 * Runs a map screen's background work as its own coroutine scope. The constructor wraps every
 * injected provider for later reads, builds an order event router and a location tracker from the
 * two factories' graphs, and sets this scope's context. It then hands three controller callbacks
 * to AndroidUtils.buildFlow over the connection-state dependency. Commands of type "add" append an
 * auction offer whose end time comes from the connection timer, and "del" commands remove an entry
 * from the session store. requestLocation and requestLocationUpdate attach EventDispatcher to the
 * api's "MAIN" flows in this scope.
 */
package unnamed

import unnamed.LazyFactory as LazyValues
import unnamed.EventSource as OrderStore
import unnamed.EventSource
import unnamed.MapLocationTracker as LocationTracker
import unnamed.ControllerDispatchers as DispatcherProvider
import unnamed.OfferDeadline
import unnamed.DialogShower
import unnamed.OnEachFlow
import com.google.gson.Gson as DecoderSource
import unnamed.MapScreenFactory
import unnamed.MenuScreenFactory
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class MapScreenController(
    scope: CoroutineScope,
    apiProvider: LocationSource,
    preferencesProvider: LocationSource,
    settingsProvider: LocationSource,
    connectionStateProvider: LocationSource,
    deviceStoreProvider: LocationSource,
    orderStoreProvider: LocationSource,
    sessionStoreProvider: LocationSource,
    messageSenderProvider: LocationSource,
    chatStoreProvider: LocationSource,
    pushSenderProvider: LocationSource,
    locationStoreProvider: LocationSource,
    geoGeneratorProvider: LocationSource,
    routeStoreProvider: LocationSource,
    tripStoreProvider: LocationSource,
    notificationStoreProvider: LocationSource,
    permissionHelperProvider: LocationSource,
    databaseProvider: LocationSource,
    eventRouterFactory: MapScreenFactory,
    locationTrackerFactory: MenuScreenFactory
) : CoroutineScope {

    /**
     * Each provider is wrapped in a ProviderLambda and passed to LazyValues.create; the rest of
     * the class reads the result through .value and casts it to the type it needs, for example
     * connectionStateLazy to CoroutineDispatchers.
     */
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

    /**
     * Built in init from the router factory's graph: its profile store as DebugSettings, its api
     * as AuthSessionRunner, and an EventDecoder over its Gson instance.
     */
    val eventRouter: OrderEventRouter

    /**
     * Built in init with this controller as its scope, plus the tracker factory's context, api,
     * location client and location scope holder.
     */
    val locationTracker: LocationTracker

    override val coroutineContext: CoroutineContext

    init {
        val routerComponent = eventRouterFactory.graph.injector
        eventRouter = OrderEventRouter(
            routerComponent.profileStoreProvider.get() as DebugSettings,
            routerComponent.apiProvider.get() as AuthSessionRunner,
            EventDecoder(routerComponent.decoderSourceProvider.get() as DecoderSource)
        )
        val trackerComponent = locationTrackerFactory.graph.injector
        locationTracker = LocationTracker(
            this,
            trackerComponent.contextModule.context,
            trackerComponent.apiProvider.get() as AuthSessionRunner,
            trackerComponent.locationClientProvider.get() as LocationClient,
            trackerComponent.locationScopeProvider.get() as LocationScopeHolder
        )
        // Combines a fresh job, the provider's dispatcher and an ErrorHandler bound to this
        // controller; it is assigned before buildFlow receives the callbacks that carry this
        // controller.
        coroutineContext = JobCreator.create() + DispatcherProvider.dispatcher + ErrorHandler(this)
        AndroidUtils.buildFlow(
            connectionStateLazy.value as CoroutineDispatchers,
            scope,
            ControllerCallback(this, null, 0),
            ControllerSuspendAction(this, null, 5),
            ControllerCallback(this, null, 1)
        )
    }

    val database: DebugSettings
        get() = databaseLazy.value as DebugSettings

    val settings: Settings
        get() = settingsLazy.value as Settings

    val api: AuthSessionRunner
        get() = apiLazy.value as AuthSessionRunner

    // Starts location updates while there are subscribers and the fine location permission is granted
    fun onLocationSubscribersChanged(count: Int) {
        val tracker = locationTracker
        // Starting requires both a positive count and a permission check result of 0; the updates
        // are launched in the tracker's own scope on the background dispatcher.
        if (count > 0) {
            val client = tracker.client
            if (Permissions.check(tracker.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                client.addListener(tracker.listener)
                val trackerScope = tracker.scopeHolder.scope
                CoroutineLauncher.launch(trackerScope, BackgroundDispatcher.instance, null, LocationUpdatesAction(client, null, 2), 2)
            }
            // With subscribers but no permission, nothing is added and nothing is removed.
            return
        }
        // A count of zero or below detaches the tracker's listener from the client.
        tracker.client.removeListener(tracker.listener)
    }

    suspend fun handleCommand(message: OutgoingMessage) {
        // Only "add" and "del" are handled; any other type returns without effect.
        when (message.type()) {
            "add" -> {
                val result = runCatching {
                    GsonHelper.gson.fromJson(message.payload(), JsonType(AuctionOfferEntry::class.java))
                }

                // A payload that fails to parse is dropped silently.
                if (result.isFailure) {
                    return
                }

                val offer = result.getOrThrow()

                val timer = FlowUtils.firstOrNull((connectionStateLazy.value as CoroutineDispatchers).timerFlow())
                // With no timer value the deadline stays null.
                val deadline = if (timer != null) OfferDeadline.resolve(timer) else null

                val orderStore = orderStoreLazy.value as OrderStore
                // Integer division truncates, so a deadline of 90500 ms gives 90 seconds; no
                // deadline gives 0.
                val endsInSeconds = (if (deadline != null) OfferDeadline.toMillis(deadline) else 0L) / 1000L
                val draft = CoroutineLauncher.toOfferDraft(offer)

                val storage = orderStore.storage.getValue() as StorageHolder
                // Built from the draft's fields, with endsInSeconds in the seventh position.
                val entry = AuctionOfferEntry(
                    draft.id,
                    draft.title,
                    draft.subtitle,
                    draft.description,
                    draft.imageUrl,
                    draft.createdAt,
                    endsInSeconds,
                    draft.isActive
                )
                // Assigns a new list with the entry at the end; an offer already present is not
                // checked for, so a repeated id appears twice.
                storage.offers.value = storage.offers.value + entry
                return
            }

            "del" -> {
                val result = runCatching {
                    GsonHelper.gson.fromJson(message.payload(), JsonType(DeleteRequest::class.java))
                }

                // Parse failures are ignored; on success the request's id is removed from the
                // session store's storage.
                if (result.isSuccess) {
                    val request = result.getOrThrow()
                    val sessionStore = sessionStoreLazy.value as EventSource
                    (sessionStore.storage.getValue() as StorageHolder).remove(request.id())
                }
            }
        }
    }

    suspend fun sendPing(str: String) {
        // Sends on channel "MAIN" with type "ping" and the given string as payload.
        api.send("MAIN", OutgoingMessage(8, "ping", str, null))
    }

    suspend fun handleMessage(message: OutgoingMessage) {
        val result = runCatching {
            GsonHelper.gson.fromJson(message.payload(), JsonType(CallbackRef::class.java))
        }

        // A payload that fails to parse shows nothing; otherwise the callback is tied to the
        // Dialogue channel, turned into a dialog and sent through the message sender.
        if (result.isSuccess) {
            val callback = result.getOrNull()
            val messageSender = messageSenderLazy.value as DialogShower
            val dialog = CoroutineHelper.toDialog(CoroutineHelper.withChannel(callback, ChannelType.Dialogue))
            DialogShower.send(messageSender, dialog)
        }
    }

    suspend fun requestLocation() {
        // Each item of api.incoming("MAIN") passes through EventDispatcher mode 0, and the flow is
        // handed with this scope to CollectHelper.launchIn.
        CollectHelper.launchIn(
            OnEachFlow(api.incoming("MAIN"), EventDispatcher(this, 0), 3),
            this
        )
    }

    suspend fun requestLocationUpdate() {
        // Same as requestLocation, but over api.updates("MAIN") and EventDispatcher mode 1.
        CollectHelper.launchIn(
            OnEachFlow(api.updates("MAIN"), EventDispatcher(this, 1), 3),
            this
        )
    }

    fun startTracking() {
        // Reading the property forces the lazy DebugSettings to be created before the launched work
        // starts.
        database

        // Launches EventDispatcher mode 2 in this controller's scope.
        CoroutineLauncher.launch(this, null, null, EventDispatcher(this, 2), 3)
    }

    /**
     * The socket's event-id store, remote config and ping jobs (EventDispatcher's commandRouter, and the
     * repository its order and location stores check and record ids in): the app component's bundle of
     * them, from the graph the router factory hands in.
     */
    val commandRouter: LazyDelegateBundle = eventRouterFactory.graph.injector.lazyDelegateBundle()
}
