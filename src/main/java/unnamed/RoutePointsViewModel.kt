/*
 * Backs an address-picking screen for one route point. It reads its launch options from a Bundle
 * and seeds the point's city and the map camera from the previous address or the signed-in user's
 * location. It then publishes map state, the snow flag and address lists through FlowLiveData.
 * Searches run through updateItems, which drops neighbour addresses and keeps both the display
 * items and the last PointsResult; search publishes those items. loadNearDrivers fetches on IO and
 * publishes on Main, and selections go to the search analytics presenter together with the current
 * result's addresses.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.GeoMath as GeoUtils
import unnamed.AddressMapSearchAnalytics
import unnamed.OrderFlowViewModel

class RoutePointsViewModel(
    private val featureFlags: FeatureFlags,
    private val tariffGroupRepository: TariffGroupRepository,
    private val navigator: OrderFlowViewModel,
    private val remoteDataSource: RemoteDataSource3,
    private val routeSettings: RouteSettings,
    private val analyticsHelper: AnalyticsHelper,
    private val pointsCalculator: PointsCalculator,
    private val logScope: LogScope,
    private val locationProvider: LocationCallback,
    private val searchPresenter: AddressMapSearchAnalytics,
    private val appRouter: AppRouter,
    private val callbackDispatcher: CallbackDispatcher3,
    private val credentialsStore: CredentialsStore,
    private val paymentRepository: PaymentRepository,
    private val routeSourceA: RouteSource,
    private val routeSourceB: RouteSource,
    private val interactor: RouteInteractor,
    private val dataSourceRepository: DataSourceRepository,
    private val routeOptionsResolver: RouteOptionsResolver,
    private val stringResolver: LocalizedStringResolver,
    extras: Bundle
) : BaseCoroutine() {
    /**
     * A missing key gives an empty array.
     */
    private val extraTariffIds: IntArray = extras.getIntArray("extraTariffIds") ?: IntArray(0)
    private val extraPoiCategory: String? = extras.getString("extraPoiCategory")
    val extraNavigateToMain: Boolean = extras.getBoolean("extraNavigateToMain", false)
    private val extraShowNearDrivers: Boolean = extras.getBoolean("extraShowNearDrivers", false)
    /**
     * -1 when the key is absent.
     */
    private val extraNumberOfPoints: Int = extras.getInt("extraNumberOfPoints", -1)
    /**
     * -1 when absent; 0 is the first point, the only one for which near drivers load.
     */
    val extraPointIndex: Int = extras.getInt("extraPointIndex", -1)
    private val extraSelectedAddressTitle: String = extras.getString("extraSelectedAddressTitle") ?: ""
    /**
     * Unwrapped from its parcelable wrapper, null when absent; it also seeds currentAddress and
     * the map camera.
     */
    private val extraPreviousAddress: Address? =
        BundleUtils.getParcelable(extras, "extraPreviousAddress", ParcelableRouteAddress::class.java)?.value
    /**
     * Null entries and wrappers with a null value are dropped, and a missing list gives an empty
     * one.
     */
    private val extraNeighbourAddresses: List<Address> =
        BundleUtils.getParcelableArrayList(extras, "extraNeighbourAddresses", ParcelableRouteAddress::class.java)
            ?.mapNotNull { it?.value } ?: emptyList()
    private val extraAllowDeliveryTime: Boolean = extras.getBoolean("extraAllowRequestPointDeliveryTime", false)
    /**
     * An explicit bundle value wins. Otherwise the feature flag decides: index 0 uses
     * showForFirstPoint, a positive index uses showForOtherPoints, and -1 (unset) gives false.
     * Missing settings also give false; for example, index 2 with showForOtherPoints true gives
     * true.
     */
    private val extraAddressesListVisible: Boolean = if (extras.containsKey("extraAddressesListVisible")) {
        extras.getBoolean("extraAddressesListVisible", false)
    } else {
        featureFlags.addressListSettings()?.let { addressesAvailability ->
            if (extraPointIndex == 0) {
                addressesAvailability.showForFirstPoint
            } else {
                (extraPointIndex > 0) && addressesAvailability.showForOtherPoints
            }
        } ?: false
    }
    private val listeners: MutableList<Any> = CopyOnWriteArrayList()
    private var items: List<Any> = emptyList()
    private var pointState: PointState = PointState()
    // The running address search and the last query searched with its result count (the screen's
    // text watcher cancels the one and reads the other).
    var searchJob: Job? = null
    var selectedQuery: Pair<String, Int>? = null
    /**
     * Volatile so that a thread reading currentResult sees the latest result written by
     * updateItems.
     */
    @Volatile
    private var itemsResult: PointsResult? = null
    private val _points: FlowLiveData<Any> = FlowLiveData()
    val points: FlowLiveData<Any> get() = _points
    private val _header: FlowLiveData<Any> = FlowLiveData()
    val header: FlowLiveData<Any> get() = _header
    private val _loading: FlowLiveData<Any> = FlowLiveData()
    val loading: FlowLiveData<Any> get() = _loading
    private val _mapState: FlowLiveData<Any> = FlowLiveData()
    val mapState: FlowLiveData<Any> get() = _mapState
    private val _showSnow: FlowLiveData<Any> = FlowLiveData()
    val showSnow: FlowLiveData<Any> get() = _showSnow
    private var fetchJob: Job? = null
    private var locationJob: Job? = null
    var currentAddress: Address? = extraPreviousAddress
    // TaggedDispatcher 5's reads (the address search button; nothing builds kind 5): the picked address, the
    // screen's search state, the last text search (query, results) and its type; inferred, no line sets the last three.
    val selectedAddress: Address? get() = currentAddress
    val searchState = FlowLiveData<SearchState>()
    fun state(): FlowLiveData<SearchState> = searchState
    var lastSearch: Pair<String, List<Address>>? = null
    var lastSearchType: String? = null
    fun searchType(): String? = lastSearchType
    private var pair: Pair<Any?, Any?>? = null
    /**
     * Read from the credentials store on each access rather than cached.
     */
    private val settings: User
        get() = credentialsStore.getCredentials()

    /**
     * The point's city is taken from the previous address only when that address has no type or a
     * type of ordinal 1, carries a city id, and the id differs from the user's own location id. In
     * every other case the default PointState stays.
     */
    init {
        val parsedAddress = currentAddress
        if (parsedAddress != null && (parsedAddress.type == null || parsedAddress.type?.ordinal == 1)) {
            val addressId = parsedAddress.cityId
            if (addressId != null) {
                val defaultAddressId = settings.location?.id
                if (addressId != defaultAddressId) {
                    pointState = PointState(addressId, parsedAddress.cityName ?: "", parsedAddress.regionName ?: "")
                }
            }
        }

        val mapWindow = featureFlags.config?.mapStyle
        val previousPoint = GeoPoints.toGeoPoint(extraPreviousAddress)
        val mapOrigin = if (previousPoint != null) {
            LocationPoint(previousPoint.latitude, previousPoint.longitude)
        } else {
            settings.location?.let { defaultOrigin ->
                LocationPoint(defaultOrigin.lat, defaultOrigin.lon)
            }
        }
        // An origin counts as known unless both coordinates are 0.0. For example, (0.0, 37.6)
        // still gets a located camera at the configured zoom, while no origin or (0.0, 0.0) gives
        // the default camera.
        val styleSource = if (mapOrigin != null && (mapOrigin.latitude != 0.0 || mapOrigin.longitude != 0.0)) {
            val zoom = routeSettings.mapZoom().toFloat()
            LocatedCamera(mapOrigin, zoom)
        } else {
            DefaultCamera
        }
        _mapState.value = RouteMapState(
            mapWindow?.title ?: "",
            mapWindow?.subtitle ?: "",
            styleSource
        )
        // True only when a config exists and its season theme id is "SNOW".
        _showSnow.value = featureFlags.config?.let { it.seasonTheme.id == "SNOW" } ?: false
    }

    /**
     * A city id of 0 or below, such as the -1 set by setPoint(null), falls back to the user's
     * location id.
     */
    fun currentCityId(): Int? = pointState.cityId.takeIf { it > 0 } ?: settings.location?.id
    /**
     * Before the first update, or while updateItems is running, this returns an empty result under
     * the default header.
     */
    fun currentResult(): PointsResult = itemsResult ?: PointsResult(DefaultListHeader, emptyList())
    fun updateItems(header: ListHeader, items: List<Address>): List<Address> {
        itemsResult = null
        // A copy of the neighbour list is passed, so the filter never works on the field itself.
        val filteredItems = excludeNeighbours(items, ArrayList(extraNeighbourAddresses))
        val currentLocation: GeoPoint? = locationProvider.getLocation()
        val legacyItems = filteredItems.map { address ->
            val icon = address.getName(currentCityId()).orEmpty()
            val title = address.getDescription(true)
            // A colour string Color.parseColor rejects becomes 0, as does a missing colour.
            val color = try {
                address.color?.let { Color.parseColor(it) } ?: 0
            } catch (e: Throwable) {
                0
            }
            // Distance from the device location, rounded to an int; it is 0 when the device
            // location or the address point is missing, or when the calculation throws.
            val distance = try {
                val addressPoint = if (currentLocation != null) GeoPoints.toGeoPoint(address) else null
                if (currentLocation != null && addressPoint != null) {
                    GeoUtils.distance(currentLocation, addressPoint).roundToInt()
                } else {
                    0
                }
            } catch (e: Throwable) {
                0
            }
            AddressItem(icon, title, color, distance, address)
        }

        // items holds the AddressItem rows that search publishes, while itemsResult holds the
        // filtered addresses themselves.
        this.items = legacyItems
        itemsResult = PointsResult(header, filteredItems)
        return filteredItems
    }
    fun selectAddress(address: Address, addressType: Int?) {
        currentCityId()
        // The presenter receives the addresses of the last stored result, or an empty list when
        // none is stored.
        val addresses = currentResult().addresses
        searchPresenter.onAddressSelected(address, addressType, null, addresses)
    }
    /**
     * A null address resets the city to -1 with empty names, so currentCityId falls back to the
     * user's location.
     */
    fun setPoint(address: Address?) {
        pointState.apply {
            this.cityId = address?.cityId ?: -1
            this.cityName = address?.cityName ?: ""
            this.regionName = address?.regionName ?: ""
        }
    }

    fun locations(): Pair<Any?, Any?> {
        val defaultAddressId = settings.location
        // Unlike the camera origin, both coordinates must be non-zero here: (0.0, 30.0) gives a
        // null second value.
        val selectedPointData = featureFlags.config?.defaultLocation
            ?.takeIf { it.latitude != 0.0 && it.longitude != 0.0 }

        return Pair(
            defaultAddressId,
            selectedPointData?.let { pointData ->
                GeoPoint(pointData.latitude, pointData.longitude)
            }
        )
    }

    /** The place search by text, the one the text search screen runs (ScreenViewModelFactory kind 1 sets it). */
    var textSearch: AddressTextSearch? = null

    /**
     * Fills the address list for the text on the search line: the caller's predictions when it
     * has them, none for a blank query, else the addresses the place search finds for it.
     */
    suspend fun search(query: String, predictions: List<Address>?) {
        // Predictions win even when empty. A blank query finds nothing. Otherwise, a result that
        // is not a Success, or no text search at all, gives an empty list, and entries that are
        // not addresses are dropped.
        val found = predictions ?: if (query.isBlank()) emptyList() else {
            val result = textSearch?.search(extraPointIndex, query, null, AddressSource.Search)
            ((result as? Success)?.data as? List<*>).orEmpty().filterIsInstance<Address>()
        }
        updateItems(DefaultListHeader, found)
        // The published value is the AddressItem list built by updateItems, not the address list
        // it returns.
        _points.value = items
    }

    fun loadNearDrivers() {
        val address = currentAddress
        // Without an address, the flag, or point index 0, nothing is published at all.
        if (address == null || !extraShowNearDrivers || extraPointIndex != 0) {
            return
        }
        val addressLocation = address.location
        val latitude = addressLocation?.latitude
        val longitude = addressLocation?.longitude
        // Both coordinates must be present and non-zero; otherwise points gets an empty list.
        if (latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0) {
            // Any earlier fetch is cancelled so that only the newest request publishes.
            locationJob?.cancel(null)
            locationJob = launch(Dispatchers.IO) {
                val nearDrivers = remoteDataSource.loadNearDrivers(latitude, longitude)
                // The value is set on Main, after the fetch on IO.
                withContext(Dispatchers.Main) { _points.value = nearDrivers }
            }
            return
        }
        _points.value = emptyList<Any>()
    }

    suspend fun calculatePoints(): Any? {
        // This may be -1 when setPoint was given null or no city was seeded.
        val cityId: Int? = pointState.cityId
        val gateways = interactor.load(true)
        return pointsCalculator.calculate(cityId, gateways)
    }

    companion object {
        @JvmStatic
        fun excludeNeighbours(items: List<Address>, neighbours: List<Address>): List<Address> {
            return items.filterNot { source ->
                neighbours.any { neighbour ->
                    AddressUtils.isSamePlace(source, neighbour)
                }
            }
        }
    }

    // what the map observer (AddressSearchObserver 1) reads. The map's settings: none set yet.
    val mapSettings = MutableValue<MapSettings>()

    /** The settings' city (the signed-in user's). */
    fun currentCity(): androidx.lifecycle.LiveData<UserLocation?> = androidx.lifecycle.MutableLiveData(settings.location)

    /** How deep the search has gone (0: the address list; above 0: inside a picked street), which the delete key steps back from (AddressSearchKeyListener); nothing raises it yet. */
    val searchDepth = kotlinx.coroutines.flow.MutableStateFlow(0)

    /** The device location the screen last had (the location provider's), as the close button reads it (AddressSearchCallbacks 7). */
    fun getLocationState() = Success(locationProvider.getLocation())

    // SuspendingActionLambda 4, the location permission check (nothing sets it: nothing builds kind 4)
    // and the selection held in the view model's pair (none while unset).
    lateinit var locationPermissions: LocationPermissions
    /**
     * Gives a pair of nulls while the stored pair is unset.
     */
    fun selectionState(): Pair<Any?, Any?> = pair ?: Pair(null, null)

    /** A picked search result: nothing happens without an address. */
    fun selectAddress(address: Address?) {
        // A null address is ignored; otherwise the selection goes on with no address type.
        if (address != null) selectAddress(address, null)
    }
}
