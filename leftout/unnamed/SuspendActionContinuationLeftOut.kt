/*
 * SuspendActionContinuation's invokeSuspend cases (and the private helpers only they call) that no
 * file constructs and whose classes exist nowhere in the tree (features outside the first commit),
 * moved here verbatim under the 18:00 DECISION 2. Left out of the build (see the README's list of
 * pending files); the when in invokeSuspend keeps its else branch. (s19/infra-a2: kinds 9, 16, 19 and 21
 * are back in SuspendActionContinuation; s20/misc: kinds 2, 22, 27 and the else body; s21/loginmisc: kinds 17 and 24; s22/sac: kinds 10 and 13.)
 */
package unnamed

// invokeSuspend(result), when (kind):
            // An inactive city resets the presenter. An active one calls bc9.h on backgroundJob,
            // starts MainPresenterTask variants 0 and 1, and then starts CredentialsTask with the
            // city's login and secret only when the current session has a token. Without a token,
            // the two tasks still run.
            5 -> {
                val city = firstArg as CityInfo
                ResultUtils.throwOnFailure(result)
                val isActive = CityInfoChecks.isActive(city)
                val presenter = secondArg as MainPresenter
                if (isActive) {
                    presenter.logger()
                    bc9.h(presenter.backgroundJob)
                    CoroutineLauncher.launchDefault(presenter, null, null, MainPresenterTask(presenter, null, 0), 3)
                    CoroutineLauncher.launchDefault(presenter, null, null, MainPresenterTask(presenter, null, 1), 3)
                    val credentials = city.credentials
                    val login = credentials.login
                    val secret = credentials.secret
                    val token = presenter.sessionRepository.value.currentSession().token
                    presenter.logger()
                    if (token != null) {
                        CoroutineLauncher.launchDefault(presenter, null, null, CredentialsTask(presenter, login, token, secret, null), 3)
                    }
                } else {
                    presenter.reset()
                }
                return Unit
            }
            // Applies one MapCommand to the controller's route, marker, line and area managers,
            // keyed by each object's id. The command is read only after the managers are fetched.
            // A command type not listed here throws NoWhenBranchMatchedException.
            6 -> {
                val controller = secondArg as MapObjectsController
                val areaManager = controller.areaManager
                val lineManager = controller.lineManager
                val routeManager = controller.routeManager
                val markerManager = controller.markerManager
                val command = firstArg as MapCommand
                ResultUtils.throwOnFailure(result)
                when (command) {
                    is AddRouteCommand -> {
                        val route = command.route
                        routeManager.put(route, route.id)
                    }
                    is UpdateLocationCommand -> {
                        // The puck is shown only when a location is present and HIDE_LOCATION_PUCK
                        // is not enabled; a false or a null answer from isEnabled both count as
                        // not enabled. The showing path returns early; every other case falls
                        // through to the hiding steps.
                        val location = command.update.location
                        val locationComponent = controller.map.j
                        if (location != null) {
                            val featureToggles = controller.featureToggles
                            if (featureToggles.isEnabled(Feature.HIDE_LOCATION_PUCK) != true) {
                                locationComponent.a()
                                // The enabling steps run only while n is false and set n to true,
                                // so repeated updates skip straight to pushing the new location.
                                if (!locationComponent.n) {
                                    locationComponent.a()
                                    locationComponent.n = true
                                    locationComponent.b()
                                    locationComponent.i.l = true
                                }
                                // Copies latitude, longitude, bearing (as Float) and accuracy from
                                // the command's location; no speed or time is set on it.
                                val androidLocation = Location("")
                                androidLocation.latitude = location.latitude
                                androidLocation.longitude = location.longitude
                                androidLocation.bearing = location.bearing.toFloat()
                                androidLocation.accuracy = location.accuracy
                                locationComponent.a()
                                locationComponent.m(androidLocation, false)
                                return Unit
                            }
                        }
                        // Reached for a null location or when the toggle is on. Setting n to false
                        // here means the next shown location goes through the enabling steps
                        // again.
                        locationComponent.a()
                        locationComponent.n = false
                        val puck = locationComponent.h
                        puck.f = true
                        puck.i.r()
                        locationComponent.c()
                        locationComponent.i.l = false
                    }
                    is AddMarkerCommand -> {
                        val marker = command.marker
                        val markerId = marker.id
                        val icon = marker.icon
                        val width = marker.width
                        val height = marker.height
                        val style = controller.style
                        // Any exception from bitmap creation or style registration is swallowed,
                        // and the marker is still stored below. The image is registered only when
                        // style.g returns nothing for the id or the new bitmap differs by sameAs.
                        runCatching {
                            val bitmap = icon.createBitmap(width, height)
                            if (bitmap != null) {
                                val existing = style.g(markerId)
                                if (existing == null || !existing.sameAs(bitmap)) {
                                    style.a(markerId, bitmap)
                                }
                            }
                        }
                        markerManager.put(marker, markerId)
                    }
                    is AddLineCommand -> {
                        val shape = command.shape
                        lineManager.put(shape, shape.id)
                    }
                    is AddAreaCommand -> {
                        val shape = command.shape
                        areaManager.put(shape, shape.id)
                    }
                    is RemoveRouteCommand -> routeManager.remove(command.id)
                    is RemoveMarkerCommand -> markerManager.remove(command.id)
                    is RemoveIntermittentMarkersCommand -> {
                        // Values are copied into a list before any removal, so the loop never
                        // iterates the map it removes from. Markers are matched by the id prefix
                        // "INTERMITTENT_ROUTE_MARKER".
                        val intermittentMarkers = (markerManager.objects as ConcurrentHashMap<*, *>).values.toList()
                            .filter { (it as MapMarker).id.startsWith("INTERMITTENT_ROUTE_MARKER") }
                        for (marker in intermittentMarkers) {
                            markerManager.remove((marker as MapMarker).id)
                        }
                    }
                    is RemoveLineCommand -> lineManager.remove(command.id)
                    is RemoveAreaCommand -> areaManager.remove(command.id)
                    is HighlightBuildingCommand -> {
                        // Passes the point from projection.e and the layer ids "2d_buildings" and
                        // "3d_buildings" to map.l, and uses only the first Feature returned. Its
                        // db_id and osm_id are read as numbers.
                        val highlight = command.highlight
                        val highlighter = controller.buildingHighlighter
                        val extrusionLayer = highlighter.fourth as FillExtrusionLayer?
                        val fillLayer = highlighter.third as FillLayer?
                        val map = highlighter.second as org.maplibre.android.maps.MapLibreMap
                        val projection = map.projection
                        val location = highlight.location
                        val color = highlight.color
                        val features = map.queryRenderedFeatures(projection.toScreenLocation(org.maplibre.android.geometry.LatLng(location.latitude, location.longitude)), "2d_buildings", "3d_buildings")
                        val feature = features.firstOrNull() as Feature?
                        val dbId = feature?.getNumberProperty("db_id")
                        val osmId = feature?.getNumberProperty("osm_id")
                        // The whole update is skipped when the found building matches the cached
                        // db_id in fifth or osm_id in sixth. Example: a cached fifth of 42 and a
                        // feature with db_id 42 skips everything, colour included. db_id wins over
                        // osm_id. With neither, both caches are cleared, both layers receive
                        // d(z49.C("none")), and the method returns.
                        if ((dbId == null || highlighter.fifth as Number? != dbId) &&
                            (osmId == null || highlighter.sixth as Number? != osmId)
                        ) {
                            val filter: wh2
                            if (dbId != null) {
                                highlighter.fifth = dbId
                                highlighter.sixth = null
                                filter = wh2("==", wh2.get("db_id"), th2(dbId))
                            } else {
                                if (osmId == null) {
                                    highlighter.fifth = null
                                    highlighter.sixth = null
                                    fillLayer?.setProperties(PropertyFactory.visibility("none"))
                                    extrusionLayer?.setProperties(PropertyFactory.visibility("none"))
                                    return Unit
                                }
                                highlighter.sixth = osmId
                                highlighter.fifth = null
                                filter = wh2("==", wh2.get("osm_id"), th2(osmId))
                            }
                            fillLayer?.setFilter(filter)
                            extrusionLayer?.setFilter(filter)
                            // The colour is cached in ninth and pushed to both layers only when it
                            // changes. The filter and the "visible" value are applied for every
                            // newly found building.
                            val currentColor = highlighter.ninth as Int?
                            if (currentColor == null || currentColor != color) {
                                highlighter.ninth = color
                                fillLayer?.setProperties(PropertyFactory.fillColor(color))
                                extrusionLayer?.setProperties(PropertyFactory.fillExtrusionColor(color))
                            }
                            fillLayer?.setProperties(PropertyFactory.visibility("visible"))
                            extrusionLayer?.setProperties(PropertyFactory.visibility("visible"))
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            // Returns the launchOn result rather than Unit. It launches BackgroundSyncTask in the
            // given scope with the sync's DispatcherProvider.
            7 -> {
                val scope = firstArg as ze1
                ResultUtils.throwOnFailure(result)
                val sync = secondArg as BackgroundSync
                return CoroutineLaunchers.launchOn(
                    sync.dispatcherProvider.value as DispatcherProvider,
                    scope,
                    null,
                    BackgroundSyncTask(sync, null, 10),
                    10,
                )
            }
            15 -> return updateOrderPanelItems(result)
            20 -> return updateOrderServiceItems(result)

    /**
     * Replaces the adapter contents wholesale before refreshing, so the list always mirrors
     * listState.items. Visibility then follows three cases. While loading, the shimmer shows and
     * the list is INVISIBLE (4, which keeps its layout space). Non-empty items animate either the
     * shimmer out or the list in. Finished with no items, both are hidden and the container
     * collapses. Example: isLoading false with two items and a VISIBLE shimmer leads to fadeOut
     * with OrderPanelItemsAction variant 0.
     */
    private fun updateOrderPanelItems(owner: Any?): Any? {
        val listState = firstArg as ListState
        ResultUtils.throwOnFailure(owner)
        val panel = secondArg as OrderPanelFragment
        val adapter = panel.servicesAdapter
        val items = listState.items
        val isLoading = listState.isLoading
        val adapterItems = adapter.items as ArrayList<Any?>
        adapterItems.clear()
        adapterItems.addAll(items)
        adapter.refresh()
        // The container is GONE only when loading has finished with an empty list. During loading
        // it stays VISIBLE even with zero items, so the shimmer inside it can show.
        panel.binding.servicesContainer.setVisibility(if (!isLoading && items.isEmpty()) 8 else 0)
        if (isLoading) {
            (panel.binding.servicesShimmer.root as ShimmerPriravikLayout).setVisibility(0)
            panel.binding.servicesList.setVisibility(4)
        } else if (!items.isEmpty()) {
            // A visible shimmer means the previous state was loading, so it is faded out first.
            // Otherwise the list is faded in directly with variant 1.
            if ((panel.binding.servicesShimmer.root as ShimmerPriravikLayout).getVisibility() == 0) {
                ViewAnimations.fadeOut(
                    panel.binding.servicesShimmer.root as ShimmerPriravikLayout,
                    OrderPanelItemsAction(panel, listState, 0),
                )
            } else {
                ViewAnimations.fadeIn(panel.binding.servicesList, OrderPanelItemsAction(panel, listState, 1))
            }
        } else {
            (panel.binding.servicesShimmer.root as ShimmerPriravikLayout).setVisibility(8)
            panel.binding.servicesList.setVisibility(8)
        }
        return Unit
    }

    /**
     * Follows the same steps and visibility rules as updateOrderPanelItems. The difference is that
     * the views live in binding.fifth, cast to OrderServiceContentBinding, and the animations use
     * OrderServiceItemsAction. Example: loading with an empty list keeps the container VISIBLE,
     * shows the shimmer and sets the list INVISIBLE.
     */
    private fun updateOrderServiceItems(owner: Any?): Any? {
        val listState = firstArg as ListState
        ResultUtils.throwOnFailure(owner)
        val fragment = secondArg as OrderServiceFragment
        val adapter = fragment.servicesAdapter
        val items = listState.items
        val isLoading = listState.isLoading
        val adapterItems = adapter.items as ArrayList<Any?>
        adapterItems.clear()
        adapterItems.addAll(items)
        adapter.refresh()
        (fragment.binding.fifth as OrderServiceContentBinding).servicesContainer
            .setVisibility(if (!isLoading && items.isEmpty()) 8 else 0)
        if (isLoading) {
            ((fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout)
                .setVisibility(0)
            (fragment.binding.fifth as OrderServiceContentBinding).servicesList.setVisibility(4)
        } else if (!items.isEmpty()) {
            // Read once only for the visibility test; the fadeOut call reaches the same view again
            // through the binding.
            val shimmer =
                (fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout
            if (shimmer.getVisibility() == 0) {
                ViewAnimations.fadeOut(
                    (fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout,
                    OrderServiceItemsAction(fragment, listState, 0),
                )
            } else {
                ViewAnimations.fadeIn(
                    (fragment.binding.fifth as OrderServiceContentBinding).servicesList,
                    OrderServiceItemsAction(fragment, listState, 1),
                )
            }
        } else {
            ((fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout)
                .setVisibility(8)
            (fragment.binding.fifth as OrderServiceContentBinding).servicesList.setVisibility(8)
        }
        return Unit
    }



// (s5-misc) bindPaymentNumber, kind 24 and the else branch body; nothing constructs them



// (s7-misc) kinds 0, 1, 2 (authorization / main view bodies: AuthorizationViewModel, AuthorizationResult,
// MainNavigator stand nowhere; the only builder of kinds 0-2, MapScreenController, hands its own controller),
// 11 (ChatViewModel/ChatUiState stand nowhere; TripsLoadLambda is built by nothing), 14 (MapInstance and the
// map event collectors stand nowhere; OrderMapActions is built by nothing) and 17 (OrderMapActions 8 only)
// the AuthorizationViewModel constructor (kind 1):
    /**
     * Fixes kind at 1 and leaves secondArg null; create later fills secondArg with the
     * authorization result before the body runs.
     */
    constructor(viewModel: AuthorizationViewModel, completion: rd1?) : super(2, completion) {
        this.kind = 1
        this.firstArg = viewModel
        this.secondArg = null
    }

// observeLoadingState (kind 14):
    /**
     * Acts only when the fragment has no map controller or its controller is not ready. With a
     * null controller, every ?. step is skipped, so only the bottom inset and the progress view
     * are touched. Otherwise it attaches the map instance, replays any stored bottom inset and
     * hides the progress bar (8 is View.GONE). It then starts two collectors tied to the view
     * lifecycle's STARTED state: the map events collector is handed to rka.t with fragment.lifecycleScope,
     * and the camera collector with the fragment itself.
     */
    private fun observeLoadingState(owner: Any?): Any? {
        ResultUtils.throwOnFailure(owner)
        val fragment = firstArg as MapFragment
        val mapInstance = secondArg as MapInstance
        val mapController = fragment.mapController
        if (mapController == null || !mapController.isReady()) {
            fragment.mapController?.attach(mapInstance)
            val bottomInset = fragment.mapViewModel().bottomInset.d() as Float?
            if (bottomInset != null) {
                fragment.applyBottomInset(bottomInset.toFloat())
            }
            (fragment.binding.progressView as CustomProgressBar).setVisibility(8)
            // Starts false and is handed to MapEventsCollector, so one flag instance is shared
            // across every event of this single collection.
            val handled = AtomicBoolean(false)
            fragment.mapController?.let { controller ->
                val events = controller.events.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, q64.STARTED)
                val collector = MapEventsCollector(fragment, handled, null, 12)
                CollectHelper.launchIn(xs2(events, collector, 3), fragment.lifecycleScope)
            }
            fragment.mapController?.let { controller ->
                val cameraEvents = controller.cameraEvents.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, q64.STARTED)
                val collector = CameraEventsCollector(fragment, null, 0)
                CollectHelper.launchIn(xs2(cameraEvents, collector, 3), fragment)
            }
        }
        return Unit
    }

// create branch 1:
            1 -> {
                val continuation = SuspendActionContinuation(firstArg as AuthorizationViewModel, completion)
                continuation.secondArg = value
                continuation
            }
// invokeSuspend kinds 0, 1, 2:
            0 -> {
                ResultUtils.throwOnFailure(result)
                (firstArg as AuthorizationViewModel).startAuthorization(secondArg as androidx.fragment.app.FragmentActivity)
                return Unit
            }
            // Success passes the data to onAuthorized, cancellation does nothing, and failure is
            // ignored once the view model isFinished. Otherwise a failure cancels authJob,
            // sets a LoadingState built with (null, 6, false), and publishes the
            // ProgramErrorMsg string, each through setValue on the main thread or postValue elsewhere.
            1 -> {
                val authResult = secondArg as AuthorizationResult
                ResultUtils.throwOnFailure(result)
                val viewModel = firstArg as AuthorizationViewModel
                when (authResult) {
                    is AuthorizationSuccess -> viewModel.onAuthorized(authResult.data)
                    is AuthorizationFailure -> {
                        if (!viewModel.isFinished) {
                            viewModel.authJob.cancel(null)
                            val loadingState = viewModel.loadingState
                            val state = LoadingState(null, 6, false)
                            if (Looper.getMainLooper().isCurrentThread) {
                                loadingState.setValue(state)
                            } else {
                                loadingState.postValue(state)
                            }
                            val errorMessage = viewModel.errorMessage
                            val message = viewModel.resourceProvider.getString(R.string.ProgramErrorMsg)
                            if (Looper.getMainLooper().isCurrentThread) {
                                errorMessage.setValue(message)
                            } else {
                                errorMessage.postValue(message)
                            }
                        }
                    }
                    is AuthorizationCancelled -> Unit
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
// invokeSuspend kind 11:
            // Rereads uiState.value on every attempt and loops until p returns true for the value
            // it read. The unread count covers only incoming messages flagged unread, and the
            // other copy arguments, including 430, are the same on each attempt.
            11 -> {
                val messages = firstArg as List<ChatMessage>
                ResultUtils.throwOnFailure(result)
                val uiState = (secondArg as ChatViewModel).uiState
                while (true) {
                    val current = uiState.value
                    val state = current as ChatUiState
                    val unreadCount = messages.count { it.isUnread && it.direction == MessageDirection.INCOMING }
                    val updated = ChatUiState.copy(state, messages, false, null, unreadCount, false, false, false, null, 430)
                    if (uiState.compareAndSet(current, updated)) {
                        break
                    }
                }
                return Unit
            }
// invokeSuspend kind 14:
            14 -> return observeLoadingState(result)
