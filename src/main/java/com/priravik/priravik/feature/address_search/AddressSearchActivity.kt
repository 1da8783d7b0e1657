package com.priravik.priravik.feature.address_search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import unnamed.ActivityAddressSearchBinding
import unnamed.ActivityLayoutListener
import unnamed.Address
import unnamed.ParcelableRouteAddress
import unnamed.AddressMapSearchAnalytics
import unnamed.AddressSearchCallbacks
import unnamed.AddressSearchKeyListener
import unnamed.AddressSearchLambda
import unnamed.AddressSearchObserver
import unnamed.AddressSearchTask
import unnamed.ActivityInjector
import unnamed.FontSizeTouchListener
import unnamed.DataSourceRepository
import unnamed.MapController
import unnamed.MapInflater
import unnamed.RouteMapState
import unnamed.LocatedCamera
import unnamed.TaxiApiGateway
import unnamed.LocationSource
import unnamed.AddressSource
import unnamed.AppComponent
import unnamed.Success
import dagger.hilt.android.EntryPointAccessors
import unnamed.MultiTextWatcher
import unnamed.RouteDrawer
import unnamed.RoutePointsViewModel
import unnamed.ScreenInfo
import unnamed.SharedHelper
import unnamed.ScreenViewModelFactory
import unnamed.SettingMarker
import unnamed.ViewModelFactoryScope
import unnamed.ZoomControlsBinding
import unnamed.ZoomHandler
import unnamed.InjectableActivity
import unnamed.ComponentManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Picks one route point on the map or from the address list: the map with its centre marker, the
 * search line on the top card and the suggestions on the bottom card. The chosen address goes back
 * to the caller under "address" (a ParcelableRouteAddress, which callers call AddressResult) with its "point" index. Written from its callers:
 * ActivityInjector case 3 fills the injected fields, the listeners and observers named below drive it.
 */
class AddressSearchActivity : InjectableActivity() {

    @Volatile
    var componentManager: ComponentManager? = null
    val componentLock = Any()

    init {
        addOnContextAvailableListener(ActivityInjector(this, 3))
    }

    override fun screenInfo() = ScreenInfo("AddressSearchActivity")

    // Injected by ActivityInjector case 3.
    lateinit var searchInputFactory: SharedHelper
    lateinit var viewModelFactory: ViewModelFactoryScope
    @JvmField
    var mapController: MapController? = null
    lateinit var routeDrawer: RouteDrawer
    lateinit var addressSearchController: AddressMapSearchAnalytics
    lateinit var lazyDependencies: DataSourceRepository

    lateinit var binding: ActivityAddressSearchBinding

    // ScreenViewModelFactory kind 1 builds this screen's view model from the intent's extras.
    @get:JvmName("routePointsViewModel")
    val viewModel: RoutePointsViewModel by lazy {
        ViewModelProvider(this, ScreenViewModelFactory(this, 1))[RoutePointsViewModel::class.java]
    }

    fun getViewModel(): RoutePointsViewModel = viewModel

    fun viewModel(): RoutePointsViewModel = viewModel

    @get:JvmName("addressSearchAnalytics")
    val addressSearchAnalytics: AddressMapSearchAnalytics
        get() = addressSearchController

    fun getAddressSearchAnalytics(): AddressMapSearchAnalytics = addressSearchController

    fun analytics(): AddressMapSearchAnalytics = addressSearchController

    fun getStringResolver() = stringManager

    val isEnableTooltipLongQueryAddressUseCase get() = eventTracker
    val getBooleanSystemParameterUseCase get() = clock

    var mapView: MapController? = null
    var mapGestures: ZoomHandler? = null
    val presenter get() = addressSearchController
    var zoomLevel: MapController? = null

    val handler = Handler(Looper.getMainLooper())
    val searchInProgress = AtomicBoolean(false)
    var pendingAddress: Address? = null
    var streetSelected = false
    var reverseGeocodeJob: Job? = null
    var manualMode = false
    var initialPositionSet = false
    var restoringState = false
    val searchMode: Boolean
        get() = binding.searchInput.hasFocus()

    // The address rows (SwitchClickListener kind 0 reads the tapped row from it).
    var mapVoiceInput: SettingMarker? = null
    val addressItems get() = viewModel.points.value

    // Shows or hides the loader over the screen (AddressSearchCallbacks kind 4).
    val lazyDelegate = lazy { LoaderVisibility }

    object LoaderVisibility {
        fun setVisible(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun componentManager(): ComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().onCreated()
        restoringState = savedInstanceState != null
        binding = ActivityAddressSearchBinding.inflate(layoutInflater)
        if (!setContentViewSafely(binding.root)) return
        binding.addressesList.layoutManager = LinearLayoutManager(this)
        // the map (MapLibre through MapInflater, as the map picker attaches it; nothing injects a controller)
        // starts where the screen's model puts its camera (mapState's LocatedCamera); each stop of the camera looks up
        // the place under the marker. The map fields all read its controller; the zoom buttons drive its map.
        MapInflater().attach(binding.mapContainer, this) { map ->
            mapController = map; mapView = map; zoomLevel = map; mapGestures = ZoomHandler(map.map)
            val start = ((viewModel.mapState.value as? RouteMapState)?.camera as? LocatedCamera)?.let { LatLng(it.point.latitude, it.point.longitude) }
            ((viewModel.mapState.value as? RouteMapState)?.camera as? LocatedCamera)?.let {
                map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.point.latitude, it.point.longitude), it.zoom.toDouble()))
            }
            // A map the rider moves leaves the search line (its results read the marker only while the line has no focus).
            map.map.addOnCameraMoveStartedListener { if (it == org.maplibre.android.maps.MapLibreMap.OnCameraMoveStartedListener.REASON_API_GESTURE) hideSearchCard() }
            // the camera where the screen placed it (the city's centre) picks nothing before the rider chooses;
            // from the first stop elsewhere (manualMode) each stop looks up the place under the marker.
            map.map.addOnCameraIdleListener {
                if (start == null || map.map.cameraPosition.target?.distanceTo(start)?.let { it > 1.0 } == true) manualMode = true
                if (manualMode) {
                    reverseGeocodeJob?.cancel()
                    reverseGeocodeJob = launch { lookUpCenter(map) }
                }
            }
        }
        mapVoiceInput = SettingMarker(this)
        binding.addressesList.adapter = mapVoiceInput
        binding.searchInput.addTextChangedListener(MultiTextWatcher(this, 0))
        binding.searchInput.setOnKeyListener(AddressSearchKeyListener(this))
        binding.searchInput.setOnTouchListener(FontSizeTouchListener(this, 0))
        binding.zoomControls.zoomInButton.setOnTouchListener(FontSizeTouchListener(this, 1))
        binding.zoomControls.zoomOutButton.setOnTouchListener(FontSizeTouchListener(this, 2))
        binding.zoomControls.myLocationButton.setOnClickListener { launch { AddressSearchLambda(this@AddressSearchActivity, 3).invoke(this) } }
        binding.contentHolder.actionButton.setOnClickListener { AddressSearchCallbacks(this, 5).invoke(it) }
        binding.topCard.addOnLayoutChangeListener(ActivityLayoutListener(this, 0))
        viewModel.points.observe(this, AddressSearchObserver(this, 0))
        viewModel.mapState.observe(this, AddressSearchObserver(this, 1))
        viewModel.loading.observe(this) { AddressSearchCallbacks(this, 4).invoke(it == true) }
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AddressSearchCallbacks(this@AddressSearchActivity, 7).invoke(null)
            }
        })
        launch { AddressSearchLambda(this@AddressSearchActivity, 0).invoke(this) }
    }

    // Returns the chosen address to the caller, with the index of the route point it fills.
    fun returnResult(address: Address, point: Int?) {
        val data = Intent()
            .putExtra("address", ParcelableRouteAddress(address))
            .putExtra("point", point ?: intent.getIntExtra("extraPointIndex", -1))
        setResult(RESULT_OK, data)
        finish()
    }

    fun openAddress(address: Address, point: Int?) = returnResult(address, point)

    // A tapped address row: a full address returns at once, a street waits for its house.
    fun selectAddress(address: Address, index: Int) {
        addressSearchAnalytics.onAddressSelected(address, mapView?.map?.cameraPosition?.zoom)
        pendingAddress = address
        streetSelected = true
        binding.searchInput.setText(address.fullAddress)
        AddressSearchCallbacks(this, 5).invoke(binding.contentHolder.actionButton)
    }

    fun onAddressPicked(address: Address?) {
        pendingAddress = address
        updateAddressPanel(address, null)
    }

    fun updateAddressPanel(address: Address?, title: String?) {
        pendingAddress = address
        binding.contentHolder.root.findViewById<android.widget.TextView>(com.pyaterochka.client.R.id.addressTitle).text = title ?: address?.fullAddress
        AddressSearchCallbacks(this, 0).invoke(address != null)
    }

    /**
     * The place under the marker (the map's centre), from the lookup by coordinates (TaxiApiGateway.requestEstimate,
     * built as the app graph builds it), goes to the map's search-result observer (AddressSearchObserver 1) as the
     * map's result, which makes it the picked address; the action button (AddressSearchCallbacks 5) confirms it.
     */
    suspend fun lookUpCenter(map: MapController) {
        val center = map.map.cameraPosition.target ?: return
        val found = lookUpPlace(this, viewModel.extraPointIndex, center)
        val state = viewModel.mapState.value as? RouteMapState ?: return
        val address = (found as? Success)?.value as? Address ?: return
        viewModel.mapState.value = state.copy().apply { items = listOf(address); isSearchIntentFromAddressList = true; selectedLocation = center }
    }

    fun searchAddresses(term: String?) = requestAddresses(term, false, false, null, 0L)

    // Asks the view model for addresses for [query], else the search line's text, after delay ms (the typed
    // text and the Enter key pass clearQuery = true with no query: they search the line's text too).
    fun requestAddresses(query: String?, clearQuery: Boolean, fromBack: Boolean, predictions: List<Address>?, delay: Long) {
        val text = query ?: binding.searchInput.text?.toString().orEmpty()
        searchInProgress.set(true)
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            launch {
                try {
                    viewModel.search(text, predictions)
                } finally {
                    searchInProgress.set(false)
                    updateClearAndProgress()
                }
            }
        }, delay)
        updateClearAndProgress()
    }

    fun updateClearAndProgress() {
        binding.loadingContainer.visibility = if (searchInProgress.get()) View.VISIBLE else View.GONE
    }

    fun showAddressesList() {
        binding.bottomCard.visibility = View.VISIBLE
    }

    fun hideAddressesList() {
        binding.bottomCard.visibility = View.GONE
    }

    fun showSuggestion() {
        binding.cardView.visibility = View.VISIBLE
    }

    fun hideSuggestion() {
        binding.cardView.visibility = View.GONE
    }

    // Closes the open search card; false when none was open.
    fun hideSearchCard(): Boolean {
        if (!binding.searchInput.hasFocus()) return false
        binding.searchInput.clearFocus()
        hideAddressesList()
        return true
    }

    fun hideSearchPanel() {
        hideSuggestion()
        dismissPopup()
    }

    // A changed search line hides the confirm button while no address is picked (the map's result clears the line
    // after it picks its address: AddressSearchObserver 1).
    fun hideHouseButton() {
        if (pendingAddress == null) binding.contentHolder.actionButton.visibility = View.GONE
    }

    fun dismissPopup() {
        binding.cardView.visibility = View.GONE
    }

    fun showLongQueryTooltip(query: String?, cachedQuery: String?) {
        if (lazyDependencies.shouldShowLongAddressTooltip(query, cachedQuery)) showSuggestion()
    }

    fun dialogHelper() {
        showAddressesList()
        handler.post(AddressSearchTask(this, AddressSearchTask.TASK_RECENTS))
    }

    fun moveMapToCurrentLocation(animate: Boolean, zoom: Boolean) {
        val location = locationCenter.getLocation() ?: return
        val map = mapController?.map ?: return
        val target = LatLng(location.latitude, location.longitude)
        val update = if (zoom) CameraUpdateFactory.newLatLngZoom(target, LOCATION_ZOOM) else CameraUpdateFactory.newLatLng(target)
        if (animate) map.animateCamera(update) else map.moveCamera(update)
    }

    // SuspendingActionLambda 4, the zoom a first position is shown at (the location zoom), and the
    // address at [point]: once the camera stands there, the place under the marker after [delay] ms.
    fun defaultZoom(): Float = LOCATION_ZOOM.toFloat()

    fun requestAddress(point: unnamed.GeoPoint, clearQuery: Boolean, fromBack: Boolean, predictions: List<Address>?, delay: Long) {
        val map = mapController ?: return
        handler.postDelayed({ reverseGeocodeJob?.cancel(); reverseGeocodeJob = launch { lookUpCenter(map) } }, delay)
    }

    suspend fun onZoomInReleased(controls: ZoomControlsBinding) {
        controls.zoomInButton.isPressed = false
    }

    suspend fun onZoomOutReleased(controls: ZoomControlsBinding) {
        controls.zoomOutButton.isPressed = false
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        componentManager().onDestroyed()
    }

    companion object {
        const val LOCATION_ZOOM = 16.0

        /** The place at [center] for route point [index]: the lookup by coordinates (TaxiApiGateway.requestEstimate, built as the app graph builds it). */
        suspend fun lookUpPlace(context: android.content.Context, index: Int, center: LatLng): Any? {
            val app = EntryPointAccessors.fromApplication(context.applicationContext, AppComponent::class.java)
            val gateway = TaxiApiGateway(LocationSource.lazy(app.tripStatusProvider), LocationSource.lazy(app.addressRemoteSourceProvider), LocationSource.lazy(app.cityRepositoryProvider), 0)
            return gateway.requestEstimate(index, center.latitude, center.longitude, null, null, AddressSource.Search, 0)
        }
    }
}
