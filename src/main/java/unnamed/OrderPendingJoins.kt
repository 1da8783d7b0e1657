package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelChildren
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.pyaterochka.client.R

/*
 * Members the first commit's pending order pieces call under names the built classes lack:
 * each joined to the built member that does that work, or written plainly where none does.
 */

/** MeetPointsRunnable: the comment field, the panel's progress (shown by no step yet) and whether the sheet may open. */
val FragmentMeetPointBinding.inputField get() = etMessage
val FragmentMeetPointBinding.progressView: View get() = root.findViewById(R.id.progressView)
fun MeetPointsPanel.canShowSheet() = isAdded && view != null

/** The panel's open event: its tracker and the rider's id. */
class MeetPointOpenAnalytics(val owner: AnalyticsTracker, private val appInfo: AppInfoProvider) {
    fun getUid(): String = appInfo.userId()
}
fun MeetPointsPanel.getMeetPointAnalytics() = MeetPointOpenAnalytics(meetPointAnalytics.owner, panelDependencies.appInfo)

/** AddressSearchFabCoroutine: the search screen's two floating buttons, shown once its map is there. */
class FloatingButtonsExtension(val firstFab: Any?, val secondFab: Any?)
fun MapController.updateFabs(first: FloatingActionButton, second: FloatingActionButton) {
    first.show()
    second.show()
}

/** ServiceStateHolder: the tracking service's link (StartupTaskLambda 15 reads the holder's context) and its state. */
interface TrackingBridge
typealias ObservableState = androidx.lifecycle.MutableLiveData<Any?>
typealias StateLoadLambda = StartupTaskLambda

/** The suggested-addresses panel's state (OrderAddressesSuspend builds it, OrderPanelSheetLambda reads isExpanded). */
data class PanelStateHolder(val isExpanded: Boolean, val items: List<Any?>, val verified: Boolean)

/** Runs [action] on the view's queue, once it is attached and laid out (OrderPanelSheetLambda 0). */
fun runOnView(view: View, action: () -> Unit) = view.post(action)

/** The order panel under the names OrderPanelSheetLambda and OrderPanelSuspendAction use: its container, shown or not, its actions. */
val FragmentOrderPanelBinding.panelView: View get() = clPanelContainer
val FragmentOrderPanelBinding.bottomSheet: View get() = clPanelContainer
fun com.priravik.priravik.feature.order.OrderPanelFragment.toggleViewVisibility(visible: Boolean) {
    binding.groupActionButtons.visibility = if (visible) View.VISIBLE else View.GONE
}
fun com.priravik.priravik.feature.order.OrderPanelFragment.bottomMenuMarginController(visible: Boolean) {
    binding.newActionButtonsContainer.visibility = if (visible) View.VISIBLE else View.GONE
}
fun com.priravik.priravik.feature.order.OrderPanelFragment.postAction(action: Runnable) = binding.root.post(action)
/** A sign-in the panel asks for: the rider counts as signed out until it ends. */
fun OrderViewModel3.onLoginRequired() = isAuthorized.postValue(false)
/** Opens the sign-in screen over the panel. */
class LoginLauncher(private val fragment: androidx.fragment.app.Fragment) {
    fun launch(intent: android.content.Intent) = fragment.startActivity(intent)
}
val com.priravik.priravik.feature.order.OrderPanelFragment.loginLauncher get() = LoginLauncher(this)

/**
 * AddressMapSearchRunnable over the built map picker: the marker is mmvMarker, the bottom panel hides with the other
 * controls (hideBottomControls), the map updates are the zoom controls' observer (updateZoomControls); the picker keeps
 * no stack of screens over the map (0), a removed screen ends the map model's location requests and a set position
 * is its next camera target.
 */
val FragmentAddressMapSearchBinding.markerView get() = mmvMarker
fun com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment.hideBottomPanel() = hideBottomControls()
fun com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment.launchMapUpdates() = updateZoomControls()
fun AddressSelectionViewModel.stackSize() = 0
fun MapViewModel.removeScreen(source: String) = viewModelScope.coroutineContext.cancelChildren()
fun MapViewModel.setPosition(position: MapCameraPoint) =
    cameraState.post(org.maplibre.android.geometry.LatLng(position.location.latitude, position.location.longitude))

/** fetchRemote's path, of two ids: the first commit's string is hidden, so a path of our own (served by no backend). */
object Strings {
    object endpoints {
        val urlFormat: Any? = "api/v1/orders/%d/%d"
    }
}

/** The waiting-time notice of an order (sendReminderNotification): the last order it was shown for. */
class WaitTimeNotifier {
    val shown = androidx.lifecycle.MutableLiveData<Long>()

    fun show(orderId: Long) = shown.postValue(orderId)
}

/** The server's time the rider's login answer gave (ServerTime, seconds), in milliseconds. */
fun LoginResponseDto.toServerTime(): Long? = serverTime?.let { it * 1000L }

/*
 * AddressLookupCollector 0 (processLookupState) over LocationFetchCoroutine's search states: idle = the search finished,
 * searching = started, found = LocationFound, unavailable = the FailedResult it reports; the pin's label it emits.
 */
typealias LookupState = Any
typealias LocationIdle = LocationSearchFinished
typealias LocationSearching = LocationSearchStarted
typealias LocationUnavailable = FailedResult
data class LookupLabel(val text: String, val style: Int, val shown: Boolean, val searching: Boolean)
class LabelUpdate(val label: LookupLabel)

/**
 * What the lookup works with on the main screen's map (OrderMapViewModel): the app's strings, the lookup by
 * coordinates (TaxiApiGateway.requestEstimate, as the address screen's case 2 looks up a located point), and the order
 * draft, whose first point (the pick-up) the found place becomes. The pin's label has one style.
 */
class AddressLookupHost(val asyncStrings: android.content.Context, val geocoder: TaxiApiGateway, private val draft: OrderFlowViewModel) {
    val strings get() = this
    val labelStyle get() = this
    val selectedPoint get() = this
    val pointStore get() = this
    val flow = kotlinx.coroutines.flow.MutableSharedFlow<Any?>()

    fun get(id: Int): String = asyncStrings.getString(id)
    fun current() = 0
    fun select(point: Address?) = draft.setRoutePoint(0, point, false)
}
suspend fun TaxiApiGateway.findPoint(lat: Double, lon: Double, accuracy: Int?) = requestEstimate(0, lat, lon, null, null, AddressSource.Auto, 0)

/** The favourite editor's side of the meet-point panel (FavoriteAddressAction 0): the point picked becomes its point's comment. */
class HostCallback(private val host: com.priravik.priravik.feature.template.EditFavoriteAddressActivity, private val kind: Int) : MeetPointPresenter {
    override fun updateMeetPoint(index: Int, address: String?, lat: Double?, lon: Double?) {
        val route = host.viewModel.favorite?.route ?: return
        route.getOrNull(index)?.let { route[index] = it.copy(comment = address) }
    }

    override fun onPanelShown() = Unit

    override fun onPanelDestroyed() = Unit
}

/** The favourite's name shown again (FavoriteAddressAction 1), as loadFavoriteAddress shows it. */
fun AddFavoriteViewModel.updateName() = nameState.postValue(favorite?.name.orEmpty())

/*
 * LocationComponentState and LocationSuspendFunction (the map's location layer): its map and style are a MapController
 * (the map with the default MapConfig), its idle state a marker, its lists plain lists and its style sources any value
 * (UiCoordinator holds them as Objects); a camera move takes a MapCameraCommand (its StyleConfig, an alias import).
 */
typealias SearchResult2 = MapController
fun SearchResult2(map: org.maplibre.android.maps.MapLibreMap, style: org.maplibre.android.maps.Style) = MapController(map, MapConfig(), style)
object IdleMapState
typealias ImageNameDialogBinding = Any
class ObjectList(capacity: Int) : ArrayList<Any?>(capacity)
/** LocationComponentState.launchCameraMove's move: after [delay] ms the camera goes to [point] (MapCamera.animateTo). */
suspend fun MapController.moveCamera(point: MapCameraCommand, duration: Int, delay: Int, lastDelay: Int) {
    kotlinx.coroutines.delay(delay.toLong())
    camera.animateTo(point)
}
/** LocationSuspendFunction's block on the main thread: the map's camera goes to the location. */
class LocationCoroutine(val map: MapController, val location: GeoPoint, val count: Int, val completion: Any?, val kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? =
        map.moveCamera(org.maplibre.android.geometry.LatLng(location.latitude, location.longitude))
}

/** TariffSearchStateBuilder: the searched order's state, the order it searches for. */
class SearchUiState(val order: OrderStatus)

/** The multi-tariff suggestion's rule: an order with a payment type (inferred from the name; no other rule stands). */
fun OrderViewModel2.isPayable(order: OrderStatus) = !order.paymentType.isNullOrEmpty()

/** The server's system parameters (the app graph's feature toggles) and the app's strings, for the view model's context. */
val OrderViewModel2.systemParameters: GetBooleanSystemParameterUseCase
    get() = ((context.applicationContext as ComponentHolder).getComponent() as AppComponent).featureTogglesProvider.get()
val OrderViewModel2.resources get() = ContextStrings(context)

/** TariffSearchStateBuilder reads the store's orderIds through the view model's api client. */
val OrderStateStoreImpl.serviceLazy get() = lazyOf(this)

/** The suggestion under the builder's argument names (title, subtitle, tariffList, buttonTitle of the data class). */
fun MultiTariffData(title: String, additionalText: String, tariffLabels: List<Cell2>, buttonText: String, isButtonEnabled: Boolean) =
    MultiTariffData(title = title, subtitle = additionalText, tariffList = ArrayList(tariffLabels), buttonTitle = buttonText, isButtonEnabled = isButtonEnabled)

/**
 * SplashRouteContinuation 1: the service screen's dataset is kept by the navigator it opens through
 * (NavigationRouter.open, as CoroutineTripLoader 6 keeps it), under the name OrderViewModel.start reads it by; the
 * order interactor's service order (OrderInteractorImpl.serviceOrderState) is its chosen service tariffs, which no step of
 * the build sets yet.
 */
typealias DatasetStorage = NavigationRouter
fun NavigationRouter.put(value: Any?, key: String) = open(value, key)
typealias OrderServiceDataset = ServiceDataset
class ServiceOrderState(val services: List<TaxiTariff>?)
class ServiceOrderStore { val state = kotlinx.coroutines.flow.MutableStateFlow<Any?>(ServiceOrderState(null)) }
