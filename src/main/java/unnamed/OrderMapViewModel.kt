package unnamed

import unnamed.GetBooleanSystemParameterUseCase as SystemParameterRepository
import unnamed.GetBooleanSystemParameterUseCase

import unnamed.OrderFlowController as OrderStore
import unnamed.OrderFlowViewModel as OrderStoreImpl
import unnamed.GeoPoint as Coordinates
import unnamed.GeoPoint
import unnamed.CalculateResponseDto as Calculate
import unnamed.GetBooleanSystemParameterUseCase as AppSettings
import com.priravik.tools.extension.isPermissionGranted
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import android.content.Context
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import com.pyaterochka.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dagger.hilt.android.EntryPointAccessors

class OrderMapViewModel(
    context: Context,
    stringProvider: LocalizedStringResolver,
    permissionHelper: Permissions,
    mapRepository: LocationTracker,
    stateStore: OrderStore,
    dispatcherProvider: CoroutineDispatchers,
    locationSource: StyleSource,
    featureFlags: SuspendBranchLambda,
    userSource: CredentialsStore,
    orderSource: TicketRepository,
    routeSource: DataSourceRepository,
    nearDriversSource: RemoteDataSource3,
    addressSource: AddressEditHolder,
    cityCenterSource: GetBooleanSystemParameterUseCase,
    distanceProvider: RouteSettings,
    mapLocalizer: CallbackDispatcher3,
    settingsProvider: SystemParameterRepository,
    userLocationSource: AppSettings,
    cityCenterChecker: CityCenterChecker
) : BaseCoroutine(),
    MapListener,
    DisposingLifecycleObserver {

    private val context: Context = context
    private val stringProvider: LocalizedStringResolver = stringProvider
    private val permissionHelper: Permissions = permissionHelper
    private val mapRepository: LocationTracker = mapRepository
    @JvmField val stateStore: OrderStore = stateStore
    private val dispatcherProvider: CoroutineDispatchers = dispatcherProvider
    private val locationSource: StyleSource = locationSource
    private val featureFlags: SuspendBranchLambda = featureFlags
    private val userSource: CredentialsStore = userSource
    private val orderSource: TicketRepository = orderSource
    private val routeSource: DataSourceRepository = routeSource
    @JvmField val nearDriversSource: RemoteDataSource3 = nearDriversSource
    private val addressSource: AddressEditHolder = addressSource
    private val cityCenterSource: GetBooleanSystemParameterUseCase = cityCenterSource
    @JvmField val distanceProvider: RouteSettings = distanceProvider
    private val mapLocalizer: CallbackDispatcher3 = mapLocalizer
    private val settingsProvider: SystemParameterRepository = settingsProvider
    private val userLocationSource: AppSettings = userLocationSource
    private val cityCenterChecker: CityCenterChecker = cityCenterChecker

    val stateFlow = MutableStateFlow(LocationPoint())
    private val zoomFlow = MutableStateFlow(0f)
    internal val searchingFlow = MutableStateFlow(false)
    internal val uiState = MutableStateFlow(
        OrderMapState(
            emptyList(), RoutePoints(), null, null, false, emptyList(), null, null,
            false, false, false, false, false, false
        )
    )
    private val centerFlow = MutableStateFlow(0f)
    private val addressFlow = MutableStateFlow<CameraTarget?>(null)

    @JvmField var searchJob: Job? = null
    private var mapJob: Job? = null
    private var routeJob: Job? = null

    @JvmField val mapCommands = FlowLiveData<Any?>()
    val mapCommandsLiveData = mapCommands

    val uiStateLiveData = uiState.asLiveData().distinctUntilChanged()
    val centerLiveData = MappedFlow(zoomFlow, 5).asLiveData().distinctUntilChanged()

    private val stateEvents = FlowLiveData<Any?>()
    val stateLiveData = stateEvents

    private val addressEvents = FlowLiveData<Any?>()
    val addressLiveData = addressEvents

    private val addressLabel = MutableStateFlow(buildAddressLabel())
    val addressLabelFlow = addressLabel

    private val panelEvents = FlowLiveData<Any?>()
    val panelLiveData = panelEvents

    init {
        // The first commit's init steps (SharedFlowObserverLambda): the initial location, then each order state.
        launch { SharedFlowObserverLambda(this@OrderMapViewModel).loadInitialLocation() }
        launch { SharedFlowObserverLambda(this@OrderMapViewModel).observeSharedFlow() }
        orderSource.calculateFlow().onEach(::handleCalculate).launchIn(this)
        // While the user interacts with the map, every pin and the route info are hidden; they
        // come back from the order state once interaction ends.
        searchingFlow.onEach { isInteracting ->
            uiState.update { state ->
                state.copy(
                    showSinglePointPin = !isInteracting && state.isSinglePoint,
                    showRoutePins = !isInteracting && !state.isSinglePoint,
                    showRouteInfo = !isInteracting && !state.isSimpleOrder
                )
            }
        }.launchIn(this)
        subscribeTo(dispatcherProvider, this, { }, { })
        lookupLocation()
    }

    /**
     * The rider's place as the pick-up: the search LocationFetchCoroutine runs (SuggestAddressController's states)
     * goes through AddressLookupCollector 0, which labels the pin and makes the place found the draft's first point.
     */
    private fun lookupLocation() {
        val app = dagger.hilt.android.EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        val suggest = app.tripLocationHelperProvider.get()
        val geocoder = TaxiApiGateway(LocationSource.lazy(app.tripStatusProvider), LocationSource.lazy(app.addressRemoteSourceProvider), LocationSource.lazy(app.cityRepositoryProvider), 0)
        val labels = kotlinx.coroutines.flow.FlowCollector<Any?> { update ->
            val label = (update as LabelUpdate).label
            addressLabel.value = if (label.searching) DeterminingAddress(label.text) else AddressNotFound(label.text)
        }
        launch { suggest.states.collect(AddressLookupCollector(labels, AddressLookupHost(context, geocoder, stateStore as OrderStoreImpl), null, 0)) }
        // The map's search job: a tap's reverseGeocode cancels it (StartupCoroutine 2), so its not-found comes not after the tap's address.
        searchJob = launch { LocationFetchCoroutine(suggest, null).invokeSuspend() }
    }

    suspend fun loadInitialLocation() {
        // A camera that was already issued is kept, so only the first load sets the initial
        // position.
        if (mapCommands.value != null) {
            return
        }
        val camera = resolveLocation()
        mapCommands.value = camera
        // Zoom 12 means the camera fell back to the city center
        val position = (camera.position as? PointPosition)
            ?.takeIf { it.zoom == 12f && locationSource.currentStyle() != DefaultStyle }
            ?: return
        // With the flag on, the city center is reverse geocoded as if picked; otherwise the label
        // shows that the user's location was not found.
        if (cityCenterSource.getBoolean("NEED_SEARCH_ADDRESS_ON_CENTER_CITY_WHEN_LOCATION_DISABLED", false)) {
            reverseGeocode(position.point, null, null)
        } else {
            showAddressError(stringProvider.getStringById(R.string.UserLocationNotFoundLabel))
        }
    }

    private fun buildAddressLabel(): AddressLabel {
        // Location services and permission must both be on at construction for the label to start
        // as "determining"; either missing gives the not-found text.
        return if (context.isLocationEnabled() && permissionHelper.hasLocationPermission(context)) {
            DeterminingAddress(stringProvider.getStringById(R.string.DetermineAddressEllipsis))
        } else {
            AddressNotFound(stringProvider.getStringById(R.string.UserLocationNotFoundLabel))
        }
    }

    // Picks the initial camera: route bounds, the first point, the user's location or the city center
    private suspend fun resolveLocation(): InitialCamera {
        val cityName = dispatcherProvider.observeCity().firstOrNull()?.toCitySettings()?.cityName
        val cityCenter = userSource.current().cityCenter
        val order = (stateStore as OrderStoreImpl).order.value
        val firstPoint = getValidItems(order).firstOrNull()?.toCoordinates()?.toLocationPoint()
        // Bounds are built only for two or more valid stops, and cover the calculated route when
        // one is available together with the stop coordinates.
        val bounds = getValidItems(order).takeIf { it.size > 1 }?.let { points ->
            val locations = points.mapNotNull { it.toCoordinates()?.toLocationPoint() }
            val calculate = orderSource.calculateFlow().firstOrNull()
            val route = calculate?.let { parseRoute(order, it).allPoints() }
            ((route ?: emptyList()) + locations).toBounds()
        }
        // Priority is route bounds, then the first stop, then the user's last location, then the
        // city center; with no city center no position is set.
        val position = when {
            bounds != null -> BoundsPosition(bounds)
            firstPoint != null -> PointPosition(firstPoint, distanceProvider.defaultZoom().toFloat())
            cityCenter == null -> NoPosition
            else -> {
                val location = mapRepository.getLastLocation()
                // The last known location is used at zoom 17 unless the checker asks for the city
                // center, which gets zoom 12.
                if (location != null && !cityCenterChecker.shouldUseCityCenter()) {
                    PointPosition(LocationPoint(location.latitude, location.longitude), 17f)
                } else {
                    PointPosition(LocationPoint(cityCenter.latitude, cityCenter.longitude), 12f)
                }
            }
        }
        // An unknown city gives empty name and region rather than null.
        return InitialCamera(cityName?.name ?: "", cityName?.region ?: "", position)
    }

    private fun handleCalculate(calculate: Calculate) {
        val order = (stateStore as OrderStoreImpl).order.value
        val points = getValidItems(order)
        val route = parseRoute(order, calculate)
        val optionsCount = order.options.mapNotNull { it.value }.size
        // Route info shows for several stops, or for one stop with at least one option set; for
        // example one stop with options whose values are null and "A" counts one option, so it
        // shows.
        val showRouteInfo = points.size > 1 || (points.size == 1 && optionsCount > 0)
        uiState.update { state ->
            val firstPoint = points.firstOrNull()?.toCoordinates()?.toLocationPoint()
            val info = RouteInfo(firstPoint, calculate.title ?: "", calculate.subtitle ?: "")
            state.copy(route = route, routeInfo = if (showRouteInfo) info else null)
        }
        val allPoints = route.allPoints()
        if (!allPoints.isEmpty()) {
            // A route with more than two points fits the markers and route together; a shorter one
            // only moves the camera to its first point.
            if (allPoints.size > 2) {
                val bounds = (uiState.value.points + allPoints).toBounds()
                if (bounds != null) {
                    stateEvents.value = ShowBoundsCommand(bounds)
                    return
                }
            } else {
                val point = allPoints.firstOrNull()
                if (point != null) {
                    stateEvents.value = MoveCameraCommand(
                        point = point,
                        zoom = distanceProvider.defaultZoom().toFloat()
                    )
                }
            }
        }
    }

    suspend fun handleOrder(order: OrderData) {
        val previousPoints = uiState.value.points
        val routePoints = getValidItems(order)
        val locations = routePoints.mapNotNull { it.toCoordinates()?.toLocationPoint() }
        val optionsCount = order.options.mapNotNull { it.value }.size
        val settings = nearDriversSource.getSettings()
        // The entrance point is shown only for a single-point order
        val entrancePoint = (if (settings?.showEntrance ?: false) {
            // The entrance coordinates of the first stop are preferred, falling back to the stop's
            // own coordinates.
            val first = routePoints.firstOrNull()
            first?.entrance?.toCoordinates()?.toLocationPoint()
                ?: first?.toCoordinates()?.toLocationPoint()
        } else {
            null
        })?.takeIf { routePoints.size <= 1 }
        // This counts only stops with coordinates, so a stop without them does not make the order
        // multi-point.
        val showRouteInfo = locations.size > 1 || (locations.size == 1 && optionsCount > 0)
        val citySettings = dispatcherProvider.observeCity().firstOrNull()?.toCitySettings()
        // Visibility is combined with the current interaction state so it stays in line with the
        // interaction collector.
        uiState.update { state ->
            state.copy(
                points = locations,
                entrancePoint = entrancePoint,
                isSinglePoint = locations.size <= 1,
                entranceNumber = routePoints.firstOrNull()?.entranceNumber ?: 0,
                showSinglePointPin = !searchingFlow.value && locations.size <= 1,
                showRoutePins = !searchingFlow.value && locations.size > 1,
                showRouteInfo = !searchingFlow.value && showRouteInfo,
                isSimpleOrder = !showRouteInfo,
                isCompactMode = userLocationSource.isCompactMode(),
                isSnowTheme = citySettings != null && citySettings.seasonTheme.code == "SNOW"
            )
        }
        // The first point to appear centers the camera at the default zoom; later changes to a
        // single point animate to it without changing zoom, and only when it differs from the
        // previous one.
        if (previousPoints.isEmpty() && locations.size == 1) {
            val point = locations.firstOrNull()
            if (point != null) {
                stateEvents.value = MoveCameraCommand(
                    point = point,
                    zoom = distanceProvider.defaultZoom().toFloat()
                )
            }
        } else if (locations.size == 1) {
            val previous = previousPoints.firstOrNull()
            val current = locations.firstOrNull()
            if (previous != null && current != null && previous != current) {
                stateEvents.value = MoveCameraCommand(
                    point = current,
                    duration = citySettings?.mapConfig?.animationDuration
                )
            }
        }
    }

    internal suspend fun reverseGeocode(
        point: LocationPoint?,
        source: GeocodeTarget?,
        route: GeocodeTarget?
    ) {
        // The previous search is cancelled before the null check, so a null point still stops an
        // older search.
        // StartupCoroutine 2: the search job cancelled and cleared.
        (StartupCoroutine(this, null, 2) as suspend () -> Unit)()
        if (point == null) {
            return
        }
        withContext(Dispatchers.IO) {
            // Empty in the first commit; written (inferred): the backend's address at the point, as the
            // address search looks its map centre up (TaxiApiGateway.requestEstimate), goes onto the label.
            val app = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
            val found = TaxiApiGateway(LocationSource.lazy(app.tripStatusProvider), LocationSource.lazy(app.addressRemoteSourceProvider), LocationSource.lazy(app.cityRepositoryProvider), 0)
                .requestEstimate(0, point.latitude, point.longitude, null, null, AddressSource.Search, 0)
            val title = ((found as? Success)?.value as? Address)?.title
            if (title != null) addressLabel.update { DeterminingAddress(title) } else showAddressError(null)
        }
    }

    fun cancelSearch() {
        // Marks the map as being interacted with, which hides the pins and route info.
        searchingFlow.value = true
        routeJob?.cancel(null)
        addressLabel.update { AddressSearching }
    }

    /** The panel was reset (OrderPanelFragment.onPanelReset / hideMapHint): the map is no longer being interacted with, so the pins and route info come back (inferred). */
    fun reset() {
        searchingFlow.value = false
    }

    fun setMapCenter(source: LocationPoint?, route: Float) {
        // A null center falls back to a default point.
        var center = source ?: LocationPoint()

        stateFlow.value = center
        zoomFlow.value = route
    }

    /** A route from [start] to [destination]: the camera fits both (OrderPanelStateLambda 0; from its call alone). */
    fun setRoute(start: LocationPoint, destination: LocationPoint) {
        listOf(start, destination).toBounds()?.let { stateEvents.value = ShowBoundsCommand(it) }
    }

    fun showAddressError(source: String?) {
        addressLabel.update {
            // A null message falls back to the location-not-found text.
            AddressNotFound(source ?: stringProvider.getStringById(R.string.UserLocationNotFoundLabel))
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Earlier jobs are cancelled first so repeated resumes do not stack collectors.
        mapJob?.cancel(null)
        mapJob = if (cityCenterSource.getBoolean(
                "SHOW_NEAR_DRIVERS_ON_CREATE_ORDER_MAP",
                false
            )
        ) {
            launch(Dispatchers.IO) {
            }
        } else null

        launch {
        }

        routeJob?.cancel(null)
        routeJob = launch {
        }
    }

    override fun onDispose(owner: LifecycleOwner) {
        // Unregistering stops further map callbacks to this screen after disposal.
        mapRepository.unregister(this)
        mapJob?.cancel(null)
        mapJob = null
        routeJob?.cancel(null)
    }

    override fun applyCameraTarget(source: CameraTarget) {
        addressFlow.update {
            launch {
            }
            source
        }
    }

    override fun onPointChanged(point: Coordinates?) {
        if (point != null) {
            val location = point.toLocationPoint()
            uiState.update { it.copy(selectedPoint = location) }
        }
    }

    // OrderMapFragment's members (the screen is the truth); they run over the state above.

    /** The map height left above the order panel; the panel's layout pass sets it (GlobalLayoutAction 4). */
    val mapOffset = MutableStateFlow(0f)
    val bottomOffset: LiveData<Float> = mapOffset.asLiveData().distinctUntilChanged()

    /** Where the camera goes next. */
    val routeTarget = FlowLiveData<AddressMap>()

    /** The map buttons hide while the user moves the map, as the pins do. */
    val controlsVisible: LiveData<Boolean> = searchingFlow.map { !it }.asLiveData().distinctUntilChanged()

    /** The from-point label shows with the single-point pin. */
    val fromPointVisible: LiveData<Boolean> = uiState.map { it.showSinglePointPin }.asLiveData().distinctUntilChanged()

    /** True while the address under the pin is looked up. */
    val isLoading: LiveData<Boolean> = addressLabel.map { it is AddressSearching }.asLiveData().distinctUntilChanged()

    /** Tells the screen to measure the map padding again; nothing here knows when, so whoever changes the layout posts it. */
    val mapPaddingChanged = FlowLiveData<Unit>()

    /** the map's last bottom inset, replayed when the map attaches (SuspendActionContinuation 14). */
    val bottomInset = MutableLiveData<Float?>()

    /** Each label other than "searching" shows the from-point label again. */
    val fromPointLabelEvents = addressLabel.filter { it !is AddressSearching }

    /** The order panel's sheet action, handed in from outside; [onServiceChanged] keeps the last one. */
    val serviceState = MutableLiveData<ServiceAction>()
    private var lastServiceAction: ServiceAction? = null

    /** The location tooltip: shown while location services or the permission are off. */
    val locationTitle = MutableLiveData<String>()
    val tooltipVisible = MutableLiveData<Boolean>()

    fun onServiceChanged(state: ServiceAction) {
        lastServiceAction = state
    }

    fun refresh() {
        val located = context.isLocationEnabled() && permissionHelper.hasLocationPermission(context)
        locationTitle.value = stringProvider.getStringById(R.string.UserLocationNotFoundLabel)
        tooltipVisible.value = !located
    }

    /** The from point: the camera goes to the first stop at the default zoom. */
    fun onFromPointClick() {
        val first = uiState.value.points.firstOrNull() ?: return
        routeTarget.value = AddressMap(GeoPoint(first.latitude, first.longitude), distanceProvider.defaultZoom().toFloat(), null)
    }

    /** The user's last location at zoom 17, as the first camera uses it. */
    fun onMyLocationClick() {
        launch {
            val location = mapRepository.getLastLocation() ?: return@launch
            routeTarget.value = AddressMap(GeoPoint(location.latitude, location.longitude), 17f, null)
        }
    }

    /** The whole route, stops included, as handleCalculate shows it. */
    fun onRouteClick() {
        val bounds = (uiState.value.points + uiState.value.route.allPoints()).toBounds() ?: return
        stateEvents.value = ShowBoundsCommand(bounds)
    }

    /** Clears the route: the order draft starts over. */
    fun onResetClick() {
        stateStore.reset()
    }

    companion object {
        /** The order's valid stops as their addresses (MapUpdateLambda reads them so). */
        @JvmStatic
        fun validAddresses(order: OrderData?): List<Address> = getValidItems(order).mapNotNull { it.pointData }

        /**
         * A null order or stop list gives an empty list; stops that are null or do not map to a
         * route point are dropped.
         */
        private fun getValidItems(order: OrderData?): List<RoutePoint> {
            return order?.stops?.mapNotNull { stop -> stop?.toRoutePoint() } ?: emptyList()
        }

        // Joins the first and last order points to the ends of the calculated polyline
        private fun parseRoute(
            source: OrderData?,
            config: Calculate
        ): RoutePoints {
            // A polyline that fails to decode gives an empty route instead of an exception.
            val polyline = runCatching {
                decodePolyline(config.polyline ?: "").map { it.toLocationPoint() }
            }.getOrDefault(emptyList())
            val points = getValidItems(source)
            val first = points.firstOrNull()?.toCoordinates()?.toLocationPoint()
            val last = points.lastOrNull()?.toCoordinates()?.toLocationPoint()
            // Each end segment joins an order stop to the nearest polyline end; with an empty
            // polyline the start segment holds only the first stop and the end segment only the
            // last.
            return RoutePoints(
                startSegment = listOfNotNull(first, polyline.firstOrNull()),
                endSegment = listOfNotNull(polyline.lastOrNull(), last),
                polyline = polyline
            )
        }
    }
}

// The readers above under the names they use (inferred): the default zoom is the map settings' zoom, the
// compact mode the order screen's design switch, the route info the calculated feed time (value and
// unit) at the first stop, the polyline the calculated route track.
private fun RouteSettings.defaultZoom(): Double = mapZoom()
private fun GetBooleanSystemParameterUseCase.isCompactMode(): Boolean = DesignFeatures.isCompactMode(this)
private val Calculate.title get() = feedTimeValue
private val Calculate.subtitle get() = feedTimeUnit
private val Calculate.polyline get() = routeTrack
private fun Context.isLocationEnabled(): Boolean = AppUtils.isLocationEnabled(null, this)
// permissionHelper = the location permission group, granted when any of it is (as TrackingService checks it).
// The order's options = its services, each counted when it holds a value (inferred).
private val OrderData.options: List<VisibilityHolder> get() = getServices().orEmpty()
// userSource.current().cityCenter = the stored user's city position (inferred).
private fun CredentialsStore.current(): User = getCredentials()
private val User.cityCenter: GeoPoint? get() = location?.let { GeoPoint(it.lat, it.lon) }
private fun Permissions.hasLocationPermission(context: Context): Boolean = LOCATION.any { context.isPermissionGranted(it) }
// The order's stops are its route points (RoutePoint2); the map reads each as a RoutePoint over its
// address: the coordinates are the address's location, the entrance number its entrance
// text when numeric; no stop holds an entrance position, so the entrance point is none.
private val OrderData.stops: List<RoutePoint2?> get() = routePoints
private fun RoutePoint2.toRoutePoint(): RoutePoint = RoutePoint(null, toAddress())
private fun RoutePoint.toCoordinates(): Coordinates? =
    pointData?.location?.let { location ->
        val latitude = location.latitude ?: return@let null
        val longitude = location.longitude ?: return@let null
        Coordinates(latitude, longitude)
    }
private val RoutePoint.entrance: RoutePoint? get() = null
private val RoutePoint.entranceNumber: Int? get() = pointData?.entrance?.toIntOrNull()
