/*
 * Runs many small suspend jobs through one callable object: each instance holds a kind number and
 * up to three captured values, and invoke casts those values to the types that kind needs and
 * calls one private method. The jobs cover local trip and onboarding storage, profile, price, item
 * and payment loads, the order map's centre pin, and the order screens' tariff panels. Results go
 * back as Boolean or nullable values for the storage jobs, emitted flow values, or LiveData
 * updates, with Unit returned otherwise. The private extensions above and below the class only
 * give short names to members of the screens and view models that the jobs use.
 */
package unnamed

import unnamed.OrderStateStoreImpl as OrderRepositoryImpl
import unnamed.OrderFlowViewModel as OrderDraftImpl
import com.google.gson.Gson as JsonMapper
import androidx.work.Logger
import androidx.work.NetworkType as RequiredNetworkType
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet as ConstraintsSatisfied
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet as ConstraintsUnsatisfied
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.struct.TripExtras
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.maplibre.geojson.Feature
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import com.priravik.feature.widget.MapMarkerView
import unnamed.LocationPoint as MapPoint
import unnamed.GeocodeTarget
import unnamed.SearchRequest
import unnamed.RemoteGateway as ThemeHolder
import unnamed.IsDarkThemeUseCase
import unnamed.MessageCallback as MessageDialogFactory
import unnamed.OnboardingHolder
import unnamed.OnboardingDto as HistoryItem
import unnamed.OnboardingRoomEntity
import unnamed.TrackOrder
import unnamed.PriceInfo as PriceData
import unnamed.ScreenRegistry2 as ScreenRegistry

/** Kinds 14 and 20's names: the draft's order flow takes the chosen tariffs (OrderFlowViewModel.applySelection) with the
 * carrier chosen, and the tariffs panel the screen shows is dismissed, if one is shown. */
private val OrderPanelFragment.navigator get() = optionsViewModel.navigator
/**
 * The draft behind the service screen is its view model's order form interactor, cast to
 * OrderFlowViewModel; kinds 20 and 21 pass their tariffs to it.
 */
private val OrderServiceFragment.navigator get() = viewModel.orderFormInteractor as OrderDraftImpl
/**
 * The context goes unused, and the list is cast unchecked, so its elements are not checked here;
 * the selection and a fixed false go on to applySelection.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
private fun OrderDraftImpl.showTariffs(context: Context, tariffs: List<*>?, selection: SelectedInfo?) = applySelection(tariffs as List<TaxiTariff>?, selection, false)

/** Kinds 13 and 21's names: the order option's check goes to the app's order requests (TripResultFlow,
 * fetchOrderOptions written there), a message is a snackbar (MessageDialogFactory = MessageCallback), the error the
 * generic one under the screen's dialog tag. */
private val BaseFragment.orderPreviewSource get() = (generatedComponent() as FragmentComponentImpl).appComponent.tripResultFlowProvider.get()
/**
 * Kinds 13 and 21 show a non-blank failure message through the fragment's snackbar.
 */
private fun BaseFragment.showMessage(block: MessageDialogFactory) = showSnackbar(block)
/**
 * Builds an alert whose text is the generic ProgramErrorMsg string and shows it under the tag the
 * caller gives, which is each screen's tariffs dialog tag.
 */
private fun BundleUtils.showError(fragment: BaseFragment, tag: String) = ColorUtils.showDialog(
    fragment, DialogFactory.createAlertDialog { it.messageText = fragment.getString(com.pyaterochka.client.R.string.ProgramErrorMsg) }, tag)
/**
 * Returns null when no fragment has that tag or the one found is not a DialogFragment; the callers
 * below then do nothing.
 */
private fun OrderPanelFragment.tariffs() = childFragmentManager.findFragmentByTag("TARIFF_PANEL_TAG") as? androidx.fragment.app.DialogFragment
/**
 * Same lookup as the panel's, under the service screen's own dialog tag.
 */
private fun OrderServiceFragment.tariffs() = childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as? androidx.fragment.app.DialogFragment
/**
 * Does nothing on null; dismissAllowingStateLoss does not throw when the fragment state has
 * already been saved.
 */
private fun androidx.fragment.app.DialogFragment?.dismiss() { this?.dismissAllowingStateLoss() }

/** Kind 12's names (the order map's centre marker): the fragment's controller, pin and view model (its
 * camera's stop = setMapCenter, a move's start = cancelSearch, the marker's move = its searching flag), the camera's
 * own position and centre, the features rendered within [radius] pixels of a point; the pin lifts as it expands. */
private val OrderMapFragment.mapHolder get() = mapController
private fun MapController.controller() = this
private fun MapController.cameraPosition() = camera.position()
private fun MapController.center(): MapPoint? = camera.position().location
/**
 * Projects the map point to screen pixels and returns a square of side 2 × radius centred there; a
 * point at pixel (100, 200) with radius 1 gives RectF(99, 199, 101, 201).
 */
private fun MapController.boundsAround(point: MapPoint, radius: Int) =
    map.projection.toScreenLocation(LatLng(point.latitude, point.longitude)).let { RectF(it.x - radius, it.y - radius, it.x + radius, it.y + radius) }
/**
 * Forwards to MapLibre's rendered-feature query, limited to the layer ids given.
 */
private fun MapLibreMap.queryFeatures(bounds: RectF, vararg layers: String) = queryRenderedFeatures(bounds, *layers)
private val MapController.cameraCommands get() = commands
/**
 * Posts the command to the controller's command queue rather than moving the camera directly.
 */
private fun MapCommands.offer(command: Any) = post(command)
private val FragmentOrderMapBinding.markerView get() = mmvMarker
private fun MapMarkerView.lift() = expand()
private val OrderMapFragment.analytics get() = analyticsTracker
private val AnalyticsTracker.tracker get() = this
private val OrderMapFragment.mapViewModel get() = orderMapViewModel
private fun OrderMapViewModel.onCameraIdle(center: MapPoint?, zoom: Float) = setMapCenter(center, zoom)
private fun OrderMapViewModel.onMapMoveStarted() = cancelSearch()
private val OrderMapViewModel.markerMoving get() = searchingFlow
/**
 * Starts reverseGeocode in a coroutine launched from the view model, so this call returns at once;
 * onFound and onError are the two targets it reports to.
 */
private fun OrderMapViewModel.resolveAddress(point: MapPoint, onFound: GeocodeTarget, onError: GeocodeTarget) = launch { reverseGeocode(point, onFound, onError) }
/** The panel behind the order map (its parent); a tap on the pick-up's feed-time marker acts as a tap on the pick-up point (inferred: the marker reads "change where you go from"). */
private val OrderMapFragment.orderPanelListener get() = parentFragment as? OrderPanelFragment
/**
 * Gives back the panel itself, so the click path can call launch on it.
 */
private val OrderPanelFragment.fragment get() = this
/**
 * p1, completion and kind go unused; the returned block only clicks the pick-up row's button, and
 * kind 12 launches it on the main dispatcher.
 */
@Suppress("UNUSED_PARAMETER")
private fun PanelTask(panel: OrderPanelFragment, p1: Any?, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit = { panel.binding.rpvFrom.performClickOnButton() }
/**
 * Hides or shows the dialog window without dismissing the fragment; it does nothing when the
 * fragment or its dialog is null.
 */
private fun androidx.fragment.app.DialogFragment?.setHidden(hidden: Boolean) { this?.dialog?.let { if (hidden) it.hide() else it.show() } }

/** Kind 11's names: its builder, SessionFlowCoroutine 3, passes the gateway as the theme holder; its settings are the
 * gateway's delegate (read as the app's dark-theme check). */
private val ThemeHolder.settings get() = delegate.value

/** Kind 23's names: the tariffs screen's draft store, and its tariffs refreshed for the draft's state. */
private val TariffsViewModel.orderRepository get() = orderStateStore
/**
 * Kind 23 refreshes the tariffs for the draft state it has just read.
 */
private suspend fun TariffsViewModel.checkAvailability(context: Context, state: OrderData) = refreshTariffs(context, state)

/**
 * invoke picks the job from _kind; _p0 is set only by the three-value constructor, and _p1 and _p2
 * fill from the right as fewer values are captured.
 */
class OrderSuspendTask(
    private val _kind: Int,
    private var _p0: Any?,
    private var _p1: Any?,
    private val _p2: Any?,
) : suspend (Any?) -> Any? {

    // The callers' shapes: the captured values, then the continuation (null) and the kind. With
    // two values they fill _p1 and _p2, with one value _p2.
    constructor(p0: Any?, p1: Any?, p2: Any?, completion: Continuation<*>?, kind: Int) : this(kind, p0, p1, p2)
    // Two values leave _p0 null, so kinds that read _p0 (13, 14, 16, 20–24) need the three-value
    // form.
    constructor(p1: Any?, p2: Any?, completion: Continuation<*>?, kind: Int) : this(kind, null, p1, p2)
    // One value leaves _p0 and _p1 null; only kinds 8 and 15 read _p2 alone.
    constructor(p2: Any?, completion: Continuation<*>?, kind: Int) : this(kind, null, null, p2)

    // Returns the stored trip count, or 0 when the query or the cast fails; the failure is logged
    // through the receiving scope.
    private suspend fun countAllTrips(scope: CoroutineScope, source: TripsLocalDataSource, baseId: Int?): Any? {
        val result = runCatching {
            val store = source.tripStore
            // A null baseId counts all trips; otherwise only the trips under that base are
            // counted, each with its own query object and fixed argument.
            val count = if (baseId == null) {
                DatabaseCalls.perform(store.dao.database, true, false, CountTripsQuery(25))
            } else {
                DatabaseCalls.perform(store.dao.database, true, false, CountTripsByBaseQuery(baseId, 5))
            }
            (count as Number).toInt()
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        // The debug line is written only on success, such as "countAllTrips(baseId = 7) = 3".
        result.onSuccess { count ->
            scope.logDebug("countAllTrips(baseId = $baseId) = $count")
        }
        return result.getOrDefault(0)
    }

    // Reads a trip from the JSON cache keyed by the id's decimal text, so 42L looks up "42".
    private suspend fun loadCachedTrip(id: Long, source: TripsLocalDataSource): Any? {
        val entry = source.jsonCache.get(id.toString())
        val jsonMapper = JsonMapper()
        if (entry != null) {
            val json = entry.json
            // A missing entry, a null or empty string, or a parse or cast failure all give null
            // rather than an exception.
            if (json != null && json.length > 0) {
                return runCatching { jsonMapper.fromJson(json, CachedTripType().type) as TrackOrder }.getOrNull()
            }
        }
        return null
    }

    // Unlike the save jobs, this has no catch, so a store or mapping failure reaches the caller.
    private suspend fun loadTrip(source: TripsLocalDataSource, key: String): Any? {
        val entity = source.tripStore.find(key)
        return TripEntityMapper.toModel(entity, source.jsonMapper)
    }

    // Returns true after writing, false for a null trip without touching the store, and false with
    // a logged error if mapping or the write throws.
    private suspend fun saveTrip(scope: CoroutineScope, trip: TripExtras?, source: TripsLocalDataSource): Any? {
        val result = runCatching {
            if (trip != null) {
                val store = source.tripStore
                val data = TripMapper.toRecordData(trip)
                val dao = store.dao
                // The mapper's key/value pair becomes the row written through the DAO's database
                // call.
                val record = TripRecord2(data.key, data.value)
                DatabaseCalls.perform(dao.database, false, true, DaoWrite(1, dao, record))
                true
            } else {
                false
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    // Same contract as saveTrip, but the converted entities go to the list store's own save.
    private suspend fun saveList(scope: CoroutineScope, items: List<*>?, source: TripsLocalDataSource): Any? {
        val result = runCatching {
            if (items != null) {
                val store = source.listStore
                val entities = EntityConverters.toEntities(items)
                store.save(entities)
                true
            } else {
                false
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    // Same contract as saveTrip; the location row goes into the trip store's DAO under its own
    // write object.
    private suspend fun saveLocation(scope: CoroutineScope, location: LocationItem?, source: TripsLocalDataSource): Any? {
        val result = runCatching {
            if (location != null) {
                val store = source.tripStore
                val data = LocationMapper.toRecordData(location)
                val dao = store.dao
                val record = LocationRecord(data.key, data.value)
                DatabaseCalls.perform(dao.database, false, true, DaoWrite(2, dao, record))
                true
            } else {
                false
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    // Saves an onboarding entry and returns true, or false with the stack trace printed on any
    // failure.
    private suspend fun saveHistoryItem(item: HistoryItem, store: OnboardingHolder): Any? {
        val result = runCatching {
            val id = item.id()
            val entity = Mappers.toEntity(item)
            val value = entity.value
            val type = entity.type
            val name = entity.name
            val repository = store.repository
            // The id is the item's type; a non-null one updates inside a transaction, a null one
            // inserts a new row.
            if (id != null) {
                val dao = repository.value.dao
                DatabaseCalls.inTransaction(dao.database, HistoryUpdateTask(dao, id, OnboardingRoomEntity(name, type, value), null, 0))
            } else {
                val dao = repository.value.dao
                DatabaseCalls.perform(dao.database, false, true, ValueCallback(10, dao, OnboardingRoomEntity(name, type, value)))
            }
            true
        }
        result.exceptionOrNull()?.printStackTrace()
        return result.getOrDefault(false)
    }

    // Loads the profile first; an exception from that call reaches the caller before any event
    // fires or the loading flag changes.
    private suspend fun loadProfile(viewModel: ProfileScreenViewModel, args: Bundle?): Any? {
        val response = viewModel.api.loadProfile()
        val profile: Profile? = response
        viewModel.applyProfile(profile)
        // The screen may carry a deep-link Uri under "extraUri"; without arguments or that Uri, no
        // edit event fires.
        val uri = if (args != null) CompatUtils.getParcelable(args, "extraUri", Uri::class.java) else null
        if (uri != null) {
            // Only the exact value "1" counts, so "?name=1&email=1" opens the name and e-mail
            // editors, while "bd=true" opens nothing.
            if ("1" == uri.getQueryParameter("name")) {
                val editName = viewModel.editNameEvent
                // LiveData.setValue is allowed only on the main thread, so other threads use
                // postValue, which delivers later on the main thread.
                if (Looper.getMainLooper().isCurrentThread) {
                    editName.setValue(null)
                } else {
                    editName.postValue(null)
                }
            }
            if ("1" == uri.getQueryParameter("bd")) {
                val editBirthday = viewModel.editBirthdayEvent
                if (Looper.getMainLooper().isCurrentThread) {
                    editBirthday.setValue(Unit)
                } else {
                    editBirthday.postValue(Unit)
                }
            }
            if ("1" == uri.getQueryParameter("email")) {
                val editEmail = viewModel.editEmailEvent
                if (Looper.getMainLooper().isCurrentThread) {
                    editEmail.setValue(Unit)
                } else {
                    editEmail.postValue(Unit)
                }
            }
        }
        // Loading is cleared last, after the profile and any edit events have been queued.
        val loading = viewModel.loading
        if (Looper.getMainLooper().isCurrentThread) {
            loading.setValue(false)
        } else {
            loading.postValue(false)
        }
        return Unit
    }

    // Every job returns Any?; a kind not listed here, such as 7 or 29, falls to loadProfile, and
    // its casts throw ClassCastException if the captured values have other types.
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        return when (_kind) {
            // Kinds 1, 4, 5, 6 and 17 take a CoroutineScope receiver; 8 and 11 take a
            // FlowCollector; 12 takes the map event.
            1 -> countAllTrips(receiver as CoroutineScope, _p1 as TripsLocalDataSource, _p2 as Int?)
            2 -> loadCachedTrip(_p1 as Long, _p2 as TripsLocalDataSource)
            3 -> loadTrip(_p1 as TripsLocalDataSource, _p2 as String)
            4 -> saveTrip(receiver as CoroutineScope, _p1 as TripExtras?, _p2 as TripsLocalDataSource)
            5 -> saveList(receiver as CoroutineScope, _p1 as List<*>?, _p2 as TripsLocalDataSource)
            6 -> saveLocation(receiver as CoroutineScope, _p1 as LocationItem?, _p2 as TripsLocalDataSource)
            8 -> emitLoaded(receiver as FlowCollector<Any?>, _p2 as SuspendSource)
            9 -> findHistoryItem(_p1 as OnboardingHolder, _p2 as String)
            10 -> saveHistoryItem(_p1 as HistoryItem, _p2 as OnboardingHolder)
            11 -> emitPromoLink(receiver as FlowCollector<Any?>, _p1 as PromoLink, _p2 as ThemeHolder)
            12 -> updateMapMarker(receiver as MapEvent, _p1 as OrderMapFragment, _p2 as AtomicBoolean)
            13 -> fetchPanelOrder(_p0 as OrderPanelFragment, _p1 as OrderOption, _p2 as List<*>?)
            14 -> showTariffsFromPanel(_p0 as OrderPanelFragment, _p1 as TaxiTariff?, _p2 as SelectedInfo?)
            15 -> loadPriceAndUpdate(_p2 as OrderViewModel5)
            16 -> restartOrder(_p0 as OrderViewModel5, _p1 as Context, _p2 as EventSubject<*>)
            17 -> applyOrderPreferences(receiver as CoroutineScope, _p1 as OrderViewModel5, _p2 as List<*>?)
            18 -> attachFragment(receiver as CoroutineScope, _p1 as OrderPreparationFragment, _p2 as OpenScreenEvent)
            19 -> launchAddressSearch(_p1 as OrderPreparationFragment, _p2 as EditPointEvent)
            20 -> showTariffsFromService(_p0 as OrderServiceFragment, _p1 as TaxiTariff?, _p2 as SelectedInfo?)
            21 -> fetchOrderService(_p0 as OrderServiceFragment, _p1 as OrderOption, _p2 as List<*>?)
            22 -> cancelAndDismiss(_p0 as OrderServiceViewModel, _p1 as Context, _p2 as EventSubject<*>)
            23 -> publishState(_p0 as TariffsViewModel, _p1 as ValueHolder, _p2 as Context)
            24 -> loadEntry(_p0 as EntryViewModel, _p1 as Int, _p2 as Long)
            25 -> addPaymentMethod(_p1 as PaymentMethodsViewModel2, _p2 as PaymentMethodType)
            26 -> loadValue(_p1 as ValueHolder, _p2 as ValueLoader)
            27 -> loadItems(_p1 as ItemsViewModel, _p2 as Context)
            28 -> runInViewModel(_p1 as BaseViewModel, _p2 as suspend CoroutineScope.() -> Unit)
            else -> loadProfile(_p1 as ProfileScreenViewModel, _p2 as Bundle?)
        }
    }

    // Publishes the holder's value to the screen, then refreshes the tariffs for the draft state
    // as it is at this moment.
    private suspend fun publishState(viewModel: TariffsViewModel, holder: ValueHolder, context: Context): Any? {
        val selected = viewModel.selectedValue
        val value = holder.value
        if (Looper.getMainLooper().isCurrentThread) {
            selected.setValue(value)
        } else {
            selected.postValue(value)
        }
        // The StateFlow's current value is a snapshot, so changes made after this line are not
        // seen by this refresh.
        val state = (viewModel.orderRepository as OrderRepositoryImpl).stateFlow.asStateFlow().value
        viewModel.checkAvailability(context, state)
        return Unit
    }

    // Emits exactly one value, whatever the source returns, null included.
    private suspend fun emitLoaded(collector: FlowCollector<Any?>, source: SuspendSource): Any? {
        val value = source.get()
        collector.emit(value)
        return Unit
    }

    // Returns the mapped entry, or null when no row has that type or the lookup fails; a failure
    // is printed.
    private suspend fun findHistoryItem(store: OnboardingHolder, key: String): Any? {
        val result = runCatching {
            val repository = store.repository.value
            val entity = repository.find(key)
            if (entity != null) Mappers.toDomain(entity) else null
        }
        result.exceptionOrNull()?.printStackTrace()
        return result.getOrNull()
    }

    private suspend fun emitPromoLink(collector: FlowCollector<Any?>, link: PromoLink, themeHolder: ThemeHolder): Any? {
        val type = link.type
        var url = link.url
        // The match ignores case, so "OfferPartners" and "OFFERPARTNERS" both get the theme added;
        // other types keep their URL unchanged.
        if (type.lowercase(Locale.ROOT) == "offerpartners") {
            // The theme is "dark" when the app's dark-theme check is true and "light" otherwise; a
            // null result from withTheme becomes "".
            url = UrlUtils.withTheme(url, if ((themeHolder.settings as IsDarkThemeUseCase).isDarkTheme()) "dark" else "light") ?: ""
        }
        collector.emit(PromoLinkItem(url, link.extra))
        return Unit
    }

    // Cancels the watch job before dismissing, so it does not act on the state being reset; the
    // restart happens only when the repository reports the event handled.
    private suspend fun cancelAndDismiss(viewModel: OrderServiceViewModel, context: Context, event: EventSubject<*>): Any? {
        viewModel.watchJob?.cancel()
        viewModel.navigator.dismiss(null)
        if (viewModel.tariffRepository.handle(context, event)) {
            viewModel.restart()
        }
        return Unit
    }

    // Only a LoadSuccess is posted, as the pair (timestamp, value), followed by the next entry
    // job; any other result leaves the screen unchanged.
    private suspend fun loadEntry(viewModel: EntryViewModel, id: Int, timestamp: Long): Any? {
        val result = viewModel.clientApi.fetchEntry(id, timestamp)
        if (result is LoadSuccess) {
            viewModel.entries.postValue(Pair(timestamp, result.value))
            viewModel.launch(block = EntryTask(viewModel, null, 21))
        }
        return Unit
    }

    // The first setValue is not thread-checked, so this job must run on the main thread.
    private suspend fun loadItems(viewModel: ItemsViewModel, context: Context): Any? {
        val current = viewModel.currentValue
        // Suspends until the source gives its first value, then handles the screen's Uri before
        // the network call.
        current.setValue(FlowReads.firstValue(viewModel.valueSource))
        viewModel.handleUri(context, viewModel.uri)
        val result = viewModel.clientApi.fetchItems()
        if (result is LoadSuccess) {
            val items = viewModel.items
            val response = result.value as ItemsResponse
            // Each entry is copied into an ItemsEntryModel with its id, name and value, keeping
            // the response's order.
            items.postValue(response.entries.map { ItemsEntryModel(it.id, it.name, it.value) })
            viewModel.title.postValue(response.title)
            viewModel.loading.postValue(false)
        } else {
            viewModel.loadError.postValue(Unit)
        }
        return Unit
    }

    // Suspends on the loader and stores the result in the holder, replacing any earlier value.
    private suspend fun loadValue(holder: ValueHolder, loader: ValueLoader): Any? {
        holder.value = loader.load()
        return Unit
    }

    // Hands the block to the view model's runOnMain and waits for it.
    private suspend fun runInViewModel(viewModel: BaseViewModel, block: suspend CoroutineScope.() -> Unit): Any? {
        viewModel.execute(block)
        return Unit
    }

    // Drives the order map's centre pin from camera events; moveRequested, shared across calls,
    // records whether a move should end in an address lookup.
    private suspend fun updateMapMarker(event: MapEvent, map: OrderMapFragment, moveRequested: AtomicBoolean): Any? {
        // Idle, click, move-start and moving events are handled; any other event does nothing.
        if (event is MapCameraIdle) {
            val holder = map.mapHolder
            val controller = if (holder != null) holder.controller() else null
            // While the pin is not visible, a stop sends no analytics and does no lookup.
            if (map.binding.markerView.visibility == View.VISIBLE) {
                val analytics = map.analytics
                val simpleName = OrderMapFragment::class.java.simpleName
                val zoom: Float? = if (controller != null) controller.cameraPosition().zoom else null
                val version: String? = if (controller != null) {
                    val center = controller.center()
                    // The version is read from a 2 × 2 pixel square at the camera centre; a null
                    // centre falls back to a default MapPoint.
                    val bounds: RectF = controller.boundsAround(center ?: MapPoint(), 1)
                    val features = controller.map.queryFeatures(bounds, "version")
                    // Takes the first feature with a "version" property, or "empty" if none has
                    // one; with no controller both zoom and version are sent as "".
                    features.firstNotNullOfOrNull { (it as Feature).getStringProperty("version") } ?: "empty"
                } else {
                    null
                }
                val tracker = analytics.tracker
                // The zoom is cut to a whole number, so 15.7 is sent as "15".
                val zoomText = if (zoom != null) zoom.toInt().toString() else null
                val properties = linkedMapOf(
                    "name" to simpleName,
                    "zoom" to (zoomText ?: ""),
                    "version" to (version ?: ""),
                )
                tracker.track(AnalyticsEvent(4, "MapUserAction", properties))
                val viewModel = map.mapViewModel
                val center = if (controller != null) controller.center() else null
                val currentZoom: Float? = if (controller != null) controller.cameraPosition().zoom else null
                // A missing controller reports a null centre and zoom 0.
                viewModel.onCameraIdle(center, currentZoom ?: 0.0f)
                // The camera stopped: the lifted pin comes back to rest and the panel's map-moving state clears (first-commit OrderMapActions 11).
                OrderMapActions(map, 11).invoke(null)
                // getAndSet clears the flag in the same step it reads it, so one stop starts at
                // most one lookup.
                if (moveRequested.getAndSet(false)) {
                    map.mapViewModel.markerMoving.value = false
                    if (controller != null) {
                        val target = controller.center()
                        if (target != null) {
                            // Asks for the address at the camera's new centre, with target 0 for a
                            // found address and target 1 for an error.
                            map.mapViewModel.resolveAddress(
                                target,
                                GeocodeTarget(controller, target, null, 0),
                                GeocodeTarget(controller, target, null, 1),
                            )
                        }
                    }
                }
            }
        } else if (event is MapClick) {
            // A tap on the feed-time marker opens the pick-up point; it works even while the pin
            // is hidden.
            if (event.layers.contains("FEED_TIME_EXTENDED_MARKER")) {
                val listener = map.orderPanelListener
                if (listener != null) {
                    val orderPanel = listener.fragment
                    orderPanel.launch(Dispatchers.Main, block = PanelTask(orderPanel, null, null, 17))
                }
            } else if (map.binding.markerView.visibility == View.VISIBLE) {
                // A tap elsewhere flags the move, lifts the pin, cancels any running search and
                // posts a camera request to the tapped point; the next idle event then looks up
                // its address.
                moveRequested.set(true)
                map.binding.markerView.lift()
                map.mapViewModel.onMapMoveStarted()
                val holder = map.mapHolder
                if (holder != null) {
                    holder.cameraCommands.offer(SearchRequest(event.location, null, 300L, 10))
                }
            }
        } else if (event is MapCameraMoveStarted) {
            // A drag first clears the flag; the moving event sets it again, so a start followed by
            // moving and idle ends in a lookup, while a start followed straight by idle does not.
            if (map.binding.markerView.visibility == View.VISIBLE) {
                moveRequested.set(false)
                val listener = map.orderPanelListener
                if (listener != null) {
                    // The tariffs dialog is only hidden, so it keeps its state while the map
                    // moves.
                    listener.fragment.tariffs().setHidden(true)
                }
                map.binding.markerView.lift()
                map.mapViewModel.onMapMoveStarted()
            }
        } else if (event is MapCameraMoving) {
            if (map.binding.markerView.visibility == View.VISIBLE) {
                moveRequested.set(true)
            }
        }
        return Unit
    }


    // Checks the option with the order requests; a success applies the screen's tariffs with no
    // selection and closes the tariffs panel.
    private suspend fun fetchPanelOrder(panel: OrderPanelFragment, option: OrderOption, tariffs: List<*>?): Any? {
        val result = panel.orderPreviewSource.fetchOrderOptions(option)
        if (result !is LoadSuccess) {
            // A failure with a blank or null message shows nothing; a result that is neither
            // success nor failure shows the generic error under the panel's tag.
            if (result is LoadFailure) {
                val message = result.error?.message
                if (message != null && !message.isBlank()) {
                    panel.showMessage(MessageDialogFactory(message, 5))
                }
            } else {
                BundleUtils.showError(panel, "TARIFF_PANEL_TAG")
            }
        } else {
            val navigator = panel.navigator
            val context = panel.requireContext()
            navigator.showTariffs(context, tariffs, null)
            panel.tariffs().dismiss()
        }
        return Unit
    }

    // A single tariff is wrapped in a one-item list; null passes as a null list, along with the
    // given selection.
    private suspend fun showTariffsFromPanel(panel: OrderPanelFragment, tariff: TaxiTariff?, selection: SelectedInfo?): Any? {
        val navigator = panel.navigator
        val context = panel.requireContext()
        val tariffs = if (tariff != null) arrayListOf(tariff) else null
        navigator.showTariffs(context, tariffs, selection)
        panel.tariffs().dismiss()
        return Unit
    }

    // The same flow as fetchPanelOrder for the service screen, with its own snackbar value and
    // dialog tag.
    private suspend fun fetchOrderService(fragment: OrderServiceFragment, option: OrderOption, tariffs: List<*>?): Any? {
        val result = fragment.orderPreviewSource.fetchOrderOptions(option)
        if (result !is LoadSuccess) {
            if (result is LoadFailure) {
                val message = result.error?.message
                if (message != null && !message.isBlank()) {
                    fragment.showMessage(MessageDialogFactory(message, 8))
                }
            } else {
                BundleUtils.showError(fragment, "FRAGMENT_DIALOG_TAG")
            }
        } else {
            val navigator = fragment.navigator
            val context = fragment.requireContext()
            navigator.showTariffs(context, tariffs, null)
            fragment.tariffs().dismiss()
        }
        return Unit
    }

    // The same as showTariffsFromPanel, on the service screen's draft and dialog.
    private suspend fun showTariffsFromService(fragment: OrderServiceFragment, tariff: TaxiTariff?, selection: SelectedInfo?): Any? {
        val navigator = fragment.navigator
        val context = fragment.requireContext()
        val tariffs = if (tariff != null) arrayListOf(tariff) else null
        navigator.showTariffs(context, tariffs, selection)
        fragment.tariffs().dismiss()
        return Unit
    }

    // Sets the price-loading flag, reads a snapshot of the draft, and takes the first tariff for
    // the price prefix.
    private suspend fun loadPriceAndUpdate(viewModel: OrderViewModel5): Any? {
        val loading = viewModel.priceLoading
        if (Looper.getMainLooper().isCurrentThread) {
            loading.setValue(true)
        } else {
            loading.postValue(true)
        }
        val state = (viewModel.orderRepository as OrderRepositoryImpl).stateFlow.asStateFlow().value
        val tariffs = state.tariffs
        val tariff = if (tariffs != null) tariffs.firstOrNull() else null
        // An invalid draft sends no request and leaves result null; a valid one waits 500 ms
        // before asking, so several quick changes each pay that wait.
        val result: LoadResult? = if (!OrderValidator.isValid(state)) {
            null
        } else {
            delay(500L)
            val api = viewModel.api
            // Null request params are sent as an empty map with the ride id -1.
            val params = state.buildParams(viewModel.context).values ?: emptyMap()
            api.calculatePrice(-1L, params)
        }
        // priceResults gets the raw result, null included, before the displayed info is built.
        viewModel.priceResults.update(result)
        var info: PriceInfo3? = null
        if (result is LoadSuccess) {
            val price = result.value as PriceData
            val details = price.details
            // With a prefix such as "from", the price string combines it with the price text; an
            // empty or null prefix leaves the price text as is.
            val priceText = if (tariff != null && !tariff.fixedPrice().isNullOrEmpty()) {
                viewModel.resourceProvider.getString(R.string.price, tariff.fixedPrice(), price.priceText)
            } else {
                price.priceText
            }
            val description = price.description
            // hasPrice is false when the price text is null or empty, even on success.
            val hasPrice = !price.priceText.isNullOrEmpty()
            info = PriceInfo3(priceText, description, details, hasPrice, false, price.extraCode, price.extraRatio)
        }
        // Any result other than success publishes null, which clears the shown price.
        val priceInfo = viewModel.priceInfo
        if (Looper.getMainLooper().isCurrentThread) {
            priceInfo.setValue(info)
        } else {
            priceInfo.postValue(info)
        }
        if (Looper.getMainLooper().isCurrentThread) {
            loading.setValue(false)
        } else {
            loading.postValue(false)
        }
        return Unit
    }

    // Dismisses the order navigator and restarts only if the tariff repository says it handled the
    // event.
    private suspend fun restartOrder(viewModel: OrderViewModel5, context: Context, event: EventSubject<*>): Any? {
        viewModel.navigator.dismiss(null)
        if (viewModel.tariffRepository.handle(context, event)) {
            viewModel.restart()
        }
        return Unit
    }

    // Records the running coroutine's Job in loadJob before the services check.
    private suspend fun applyOrderPreferences(scope: CoroutineScope, viewModel: OrderViewModel5, tariffs: List<*>?): Any? {
        val orderDraft = viewModel.orderDraft
        viewModel.loadJob = scope.coroutineContext[Job]
        val servicesApi = viewModel.servicesApi
        val services = (orderDraft as OrderDraftImpl).selectedServices()
        // Only a successful services check goes on to the payment method; otherwise the draft is
        // left as it was.
        val result = servicesApi.check(null, services, tariffs)
        if (result is LoadSuccess) {
            val paymentMethod = orderDraft.current().paymentMethod
            val resolved = viewModel.paymentMethodResolver.resolve(
                if (paymentMethod != null) paymentMethod.id else null,
                if (paymentMethod != null) paymentMethod.type else null,
            )
            // A failed resolve sets a null payment method on the draft.
            val method = (if (resolved is LoadSuccess) resolved.value else null) as PaymentMethod?
            orderDraft.setPaymentMethod(method)
        }
        return Unit
    }

    // Builds the screen for the event's deep link through the router; a null screen adds nothing.
    private suspend fun attachFragment(scope: CoroutineScope, fragment: OrderPreparationFragment, event: OpenScreenEvent): Any? {
        val preparation = fragment.legacyOrderPreparation
        val target = event.target
        val screen = (preparation.router as ScreenRouter2).createScreen(
            (preparation.deeplinks as DeeplinkParser).parse(target.link),
            false,
            ScreenTask(preparation.screens as ScreenRegistry, 26),
            true,
        ) as Fragment?
        if (screen != null) {
            // Container id 0 adds the fragment without placing it in a view, tagged with its
            // class's simple name; a commit failure is logged, not thrown.
            val result = runCatching {
                fragment.parentFragmentManager.beginTransaction()
                    .add(0, screen, screen.javaClass.simpleName)
                    .commitAllowingStateLoss()
            }
            result.exceptionOrNull()?.let { scope.logError(it) }
        }
        return Unit
    }

    // Opens the text address search for one route point; the answer arrives through the launcher's
    // callback, not here.
    private suspend fun launchAddressSearch(fragment: OrderPreparationFragment, event: EditPointEvent): Any? {
        val launcher: ActivityResultLauncher<Intent> = fragment.addressSearchLauncher
        val preparation = fragment.legacyOrderPreparation
        val context = fragment.requireContext()
        val pointIndex = event.pointIndex
        val state = (preparation.orderDraft as OrderDraftImpl).observeState().value
        // Null points stay null, so list positions still match pointIndex.
        val points = state.points.map { point -> if (point != null) AddressMapper.toAddress(point) else null }
        val tariffs = state.tariffs
        // Null tariffs become an empty list; the bundle builder does not use them.
        val bundle = Bundles.addressSearchArgs(pointIndex, points, tariffs ?: emptyList())
        val intent = Intent(context, AddressTextSearchActivity::class.java)
        intent.putExtras(bundle)
        launcher.launch(intent)
        return Unit
    }

    // Reports the tapped payment type, marks its step busy, binds, routes the answer and marks the
    // step done 2 s later.
    private suspend fun addPaymentMethod(viewModel: PaymentMethodsViewModel2, type: PaymentMethodType): Any? {
        val stateLiveData = viewModel.stateLiveData
        val resourceProvider = viewModel.resourceProvider
        val paymentAnalytics = viewModel.paymentAnalytics
        val state = ResultStates.latest(viewModel.paymentMethodsState)
        // Counts come from the latest state; without a loaded state, or with no bindings or cards,
        // they are 0.
        val paymentMethod = (if (state is LoadSuccess) state.value else null) as PaymentMethod?
        val step = when (type) {
            PaymentMethodType.SBP -> {
                paymentAnalytics.sbpAddClicked(paymentMethod?.sbpBindings?.size ?: 0, ScreenSource.PAYMENT_METHODS)
                "LocalAddSbp"
            }
            PaymentMethodType.DEFAULT -> {
                paymentAnalytics.cardAddClicked(paymentMethod?.cards?.size ?: 0, ScreenSource.PAYMENT_METHODS)
                "LocalAddCard"
            }
            PaymentMethodType.PIX -> {
                paymentAnalytics.pixAddClicked(ScreenSource.PAYMENT_METHODS)
                "LocalAddPix"
            }
        }
        // Posts the pair (step, false), such as ("LocalAddCard", false), while the binding runs.
        stateLiveData.postValue(step to false)
        val response = viewModel.bindingApi.bind(type)
        // A failed bind gives a null binding and so takes the last branch, posting "".
        val binding = (if (response is LoadSuccess) response.value else null) as BindingResult?
        if (type == PaymentMethodType.SBP && binding != null && binding.errorCode == 403) {
            // An SBP binding with error code 403 shows the SBP error dialog with setValue, so this
            // job must run on the main thread.
            viewModel.errorDialog.setValue(
                resourceProvider.getString(R.string.AddSbpBindingErrorTitle) to
                    resourceProvider.getString(R.string.AddSbpBindingErrorMessage)
            )
        } else if (binding != null && binding.openInWebView) {
            viewModel.webPage.postValue(
                WebPageArgs(binding.url, resourceProvider.getString(R.string.create_bind_card), binding.returnUrl, null, null, 56)
            )
        } else {
            viewModel.bindingUrl.postValue(binding?.url ?: "")
        }
        // The step is reported done 2 s later, whatever branch ran.
        delay(2000L)
        stateLiveData.postValue(step to true)
        return Unit
    }
}

/** Kind 28's run of a block in a view model: BaseViewModel's own suspend runner, runOnMain. */
private suspend fun BaseViewModel.execute(block: suspend CoroutineScope.() -> Unit) = runOnMain(block)

/** Kind 9's lookup (MultiStateHolder.loadOnboardingInfo): the onboarding table's row of a type. */
private fun com.priravik.core.database.room.OnboardingDao.find(key: String) = getByType(key)

/** Kind 10's names: the onboarding store's DAO is its own dao; an entry's id is its type. */
private val com.priravik.core.database.room.OnboardingDao.dao get() = this
/**
 * A null type makes the save path insert instead of update.
 */
private fun HistoryItem.id() = type

/** Kind 1's debug line. */
private fun CoroutineScope.logDebug(message: String) = AppLog.logDebug(this, message)

/** Kind 15's names: the price request is PriceApi's (sendRequest), the draft's params its order request's,
 * the answer the built PriceInfo3 (title = price text, subtitle = description, remaining time/distance = the extras,
 * inferred), a tariff's fixed price its price prefix (the price string puts it before the price). */
private suspend fun PriceApi.calculatePrice(rideId: Long, params: Map<*, *>) = sendRequest(rideId, params)
/**
 * The draft's request gives the params kind 15 sends.
 */
private fun OrderData.buildParams(context: Context) = toRequest(context)
private val OrderRequest.values get() = params
private fun TaxiTariff.fixedPrice() = pricePrefix
/**
 * Forwards the vararg as a spread, so the prefix and the price fill the string's two slots in
 * order.
 */
private fun ResourceProvider.getString(id: Int, vararg args: Any?) = getFormattedString(id, *args)
private val PriceData.priceText get() = title
private val PriceData.description get() = subtitle
/**
 * PriceInfo3 takes these two values in its last two positions.
 */
private val PriceData.extraCode get() = remainingTime
private val PriceData.extraRatio get() = remainingDistance

/** Kind 17's resolve of the draft's payment method = the resolver's find. */
private fun PaymentMethodResolver.resolve(id: Int?, type: String?) = find(id, type)

/** Kind 19's names: a route point as an address, and the text search's route arguments (routeSearchBundle; inferred:
 * the tariffs go unread there). */
private object AddressMapper {
    // Kind 19 maps each non-null route point to an address.
    fun toAddress(point: RoutePoint2) = point.toAddress()
}
private object Bundles {
    /**
     * The tariffs argument is accepted but not passed on.
     */
    @Suppress("UNUSED_PARAMETER")
    fun addressSearchArgs(index: Int, points: List<Address?>, tariffs: List<TaxiTariff>) = routeSearchBundle(index, points)
}

/** Kind 25's web page: the built WebViewRequest with its url, title and post params (the call's defaults mask, 56,
 * leaves the rest to their defaults). */
@Suppress("UNUSED_PARAMETER")
private fun WebPageArgs(url: String, title: String, returnUrl: String, query: Any?, headers: Any?, mask: Int) = WebViewRequest(url, title, returnUrl)
