/*
 * MapScreenController (pending/unnamed/ChatController.2.kt, SP id 213): its socket part, moved verbatim
 * (DECISION 2: a feature whose types stand nowhere in the tree: OrderEventRouter, LocationTracker,
 * ProfileStore, EventDecoder, LocationClient, LocationScopeHolder, AndroidUtils.buildFlow and its
 * ControllerCallback/ControllerSuspendAction, AuctionOfferEntry, DeleteRequest, StorageHolder,
 * MessageSenderHolder, FlowCombiner ...). The members were called only from those missing callbacks.
 * Left out of the build.
 */
package unnamed

class ChatController2LeftOut {
    val eventRouter: OrderEventRouter

    val locationTracker: LocationTracker

        val routerComponent = eventRouterFactory.graph.injector
        eventRouter = OrderEventRouter(
            routerComponent.profileStoreProvider.get() as ProfileStore,
            routerComponent.apiProvider.get() as AuthSessionRunner,
            EventDecoder(routerComponent.decoderSourceProvider.get() as DecoderSource)
        )
        val trackerComponent = locationTrackerFactory.graph.injector
        // `this` is passed here while coroutineContext is still unassigned, so the tracker's
        // constructor should not launch work on it.
        locationTracker = LocationTracker(
            this,
            trackerComponent.contextModule.context,
            trackerComponent.apiProvider.get() as AuthSessionRunner,
            trackerComponent.locationClientProvider.get() as LocationClient,
            trackerComponent.locationScopeProvider.get() as LocationScopeHolder
        )
        // Assigned before buildFlow so the callbacks handed over below already have a job, a
        // dispatcher and an error handler bound to this controller.
        AndroidUtils.buildFlow(
            connectionStateLazy.value as CoroutineDispatchers,
            scope,
            ControllerCallback(this, null, 0),
            ControllerSuspendAction(this, null, 5),
            ControllerCallback(this, null, 1)
        )
    val database: ProfileStore
        get() = databaseLazy.value as ProfileStore

    // Starts location updates while there are subscribers and the fine location permission is granted
    fun onLocationSubscribersChanged(count: Int) {
        val tracker = locationTracker
        if (count > 0) {
            val client = tracker.client as LocationClient
            // Android reports a granted permission as 0.
            if (Permissions.check(tracker.context as Context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                client.addListener(tracker.listener as LocationUpdateListener)
                val trackerScope = (tracker.scopeHolder as LocationScopeHolder).scope
                CoroutineLauncher.launch(trackerScope, BackgroundDispatcher.instance, null, LocationUpdatesAction(client, null, 2), 2)
            }
            return
        }
        (tracker.client as LocationClient).removeListener(tracker.listener as LocationUpdateListener)
    }

    suspend fun handleCommand(message: OutgoingMessage) {
        // Only "add" and "del" are handled; any other type does nothing.
        when (message.type()) {
            "add" -> {
                val result = runCatching {
                    GsonHelper.gson.fromJson(message.payload(), JsonType(AuctionOfferEntry::class.java))
                }

                // A payload that fails to parse is dropped without any error.
                if (result.isFailure) {
                    return
                }

                val offer = result.getOrThrow()

                val timer = FlowUtils.firstOrNull((connectionStateLazy.value as CoroutineDispatchers).timerFlow())
                val deadline = if (timer != null) DescriptorResolver.resolve(timer) else null

                val orderStore = orderStoreLazy.value as OrderStore
                // Whole seconds, truncated: a deadline of 90500 ms gives 90. With no timer value,
                // or no resolved deadline, it is 0.
                val endsInSeconds = (if (deadline != null) ClockProvider.toMillis(deadline) else 0L) / 1000L
                val draft = CoroutineLauncher.toOfferDraft(offer)

                val storage = orderStore.storage.getValue() as StorageHolder
                // Rebuilt from the draft so the stored offer carries the computed endsInSeconds.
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
                // Appends by assigning a new list. An offer whose id is already present is added a
                // second time, not merged.
                storage.offers.value = storage.offers.value + entry
                return
            }

            "del" -> {
                val result = runCatching {
                    GsonHelper.gson.fromJson(message.payload(), JsonType(DeleteRequest::class.java))
                }

                // A failed parse removes nothing.
                if (result.isSuccess) {
                    val request = result.getOrThrow()
                    val sessionStore = sessionStoreLazy.value as EventSource
                    (sessionStore.storage.getValue() as StorageHolder).remove(request.id())
                }
            }
        }
    }

    suspend fun handleMessage(message: OutgoingMessage) {
        val result = runCatching {
            GsonHelper.gson.fromJson(message.payload(), JsonType(CallbackRef::class.java))
        }

        if (result.isSuccess) {
            val callback = result.getOrNull()
            val messageSender = messageSenderLazy.value as MessageSenderHolder
            // Gson returns null for an empty or "null" payload, so callback can be null here.
            val dialog = CoroutineHelper.toDialog(CoroutineHelper.withChannel(callback, ChannelType.Dialogue))
            MessageSenderHolder.send(messageSender, dialog)
        }
    }

    suspend fun requestLocation() {
        // Collection is launched in this controller's scope.
        CollectHelper.launchIn(
            FlowCombiner(api.incoming("MAIN"), SuspendActionContinuation(this, null, 0), 3),
            this
        )
    }

    suspend fun requestLocationUpdate() {
        // Same pattern as requestLocation, but over the update stream of "MAIN".
        CollectHelper.launchIn(
            FlowCombiner(api.updates("MAIN"), SuspendActionContinuation(this, null, 1), 3),
            this
        )
    }

    fun startTracking() {
        // Reading the property forces the lazy ProfileStore to be created before the launched work
        // starts.
        database

        CoroutineLauncher.launch(this, null, null, SuspendActionContinuation(this, null, 2), 3)
    }
}
