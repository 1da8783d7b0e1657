package unnamed

import androidx.lifecycle.map
import unnamed.MutableValue as MutableLiveValue
import unnamed.SuspendCaseContinuation as ViewModelTask
import unnamed.SplashRouteContinuation as SearchTask
import unnamed.DataSourceRepository
import unnamed.LocationCenter
import unnamed.OrderFlowViewModel as OrderDraftProvider
import unnamed.OrderFlowViewModel as OrderDraftStore
import unnamed.RouteOptionsResolver
import unnamed.AddressMapSearchAnalytics as AddressAnalytics
import unnamed.ParcelableRouteAddress as ParcelableAddress
import unnamed.BundleUtils as BundleParcels
import unnamed.StringManager as StringProvider
import unnamed.EventSubject as SingleLiveValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.content.Intent
import android.os.Bundle
import com.pyaterochka.client.R

/**
 * Edits one or two route addresses and reports the choice as an Intent on result. In single mode
 * only the first field is used, for the route point at extraPointIndex.
 */
class AddressSelectionViewModel(
    private val navigator: LocationCenter,
    private val sessionStore: CredentialsStore,
    private val stringProvider: StringProvider,
    private val addressFormatter: AddressAnalytics,
    val geoSource: AddressSource,
    val searchSource: AddressSource,
    private val navigatorView: OrderDraftProvider,
    private val featureFlags: FeatureFlags,
    basketRepository: RemoteConfig,
    private val addressComparator: RouteOptionsResolver,
    private val routeTracker: DataSourceRepository,
    args: Bundle,
) : BaseCoroutine() {
    private var searchJob: Job? = null
    private var geocodeJob: Job? = null
    internal var firstCity: Address? = null
    internal var secondCity: Address? = null
    private var servicePoint: ServicePoint? = null

    private val resultMut = MutableLiveValue<Intent>()
    val result: MutableLiveValue<Intent> = resultMut
    private val eventMut = MutableLiveValue<Any>()
    val event: MutableLiveValue<Any> = eventMut
    var searchResults: List<Any?> = emptyList()
    var lastPoint = "" to 0
    var lastSecondPoint = "" to 0
    private val mutableFirstText = MutableLiveValue<Pair<String, Boolean>>()
    val firstText: LiveData<Pair<String, Boolean>> = mutableFirstText.distinctUntilChanged()
    private val firstStateMut = MutableLiveValue<AddressFieldState>()
    val firstState: MutableLiveValue<AddressFieldState> = firstStateMut
    private val mutableSecondText = MutableLiveValue<Pair<String, Boolean>>()
    val secondText: LiveData<Pair<String, Boolean>> = mutableSecondText.distinctUntilChanged()
    private val secondStateMut = MutableLiveValue<AddressFieldState>()
    val secondState: MutableLiveValue<AddressFieldState> = secondStateMut
    private val loadingMut = MutableLiveValue<Pair<Boolean, Boolean>>()
    val loading: MutableLiveValue<Pair<Boolean, Boolean>> = loadingMut
    private val houseHintMut = SingleLiveValue<FieldHint>(0)
    val houseHint: SingleLiveValue<FieldHint> = houseHintMut
    private val validationLiveDataMut = MutableLiveValue<ValidationState>()
    val validationLiveData: MutableLiveValue<ValidationState> = validationLiveDataMut
    private val pickerDatasetMut = SingleLiveValue<PickOnMapDataset>(0)
    val pickerDataset: SingleLiveValue<PickOnMapDataset> = pickerDatasetMut

    /**
     * Both extras default to -1 when absent.
     */
    private val extraNumberOfPoints: Int = args.getInt("extraNumberOfPoints", -1)
    private val extraPointIndex: Int = args.getInt("extraPointIndex", -1)
    val extraPoiCategory: String? = args.getString("extraPoiCategory")
    /**
     * Remote search delay, 2000 ms when the setting is missing.
     */
    val searchDelayMs: Long = basketRepository.getLong(2000L, "TEXT_SEARCH_DELAY")

    val addressCount: Int?
    val singleAddressMode: Boolean
    // 0 while the first field is edited, 1 for the second one
    var selectedIndex: Int
    var firstAddress: Address? = null
    var secondAddress: Address? = null

    init {
        addressFormatter.screen = AnalyticsScreen.ADDRESS_SELECTION
        val routePoints = BundleParcels.getParcelableList(args, "extraRoute", ParcelableAddress::class.java)
            ?: emptyList()
        val routeAddresses = routePoints.map { it?.address }
        addressCount = routeAddresses.size
        // Any point past the second, or a route of more than two points, switches to single mode.
        singleAddressMode = extraPointIndex >= 2 || routeAddresses.size > 2
        selectedIndex = when {
            singleAddressMode -> 0
            extraPointIndex == 0 -> 0
            else -> 1
        }
        if (!singleAddressMode) {
            firstAddress = routeAddresses.firstOrNull()
            secondAddress = routeAddresses.getOrNull(1)
        } else {
            // getOrNull gives null for an index outside the route, including the -1 default.
            firstAddress = routeAddresses.getOrNull(extraPointIndex)
            secondAddress = null
        }
        // force = true keeps the initial states expanded, so building them never calls
        // returnResult. firstCity is still null here, so alreadySet is false.
        firstStateMut.setValue(buildState(0, firstAddress, firstCity, firstAddress == null && firstCity != null, hasCoords = false, force = true))
        secondStateMut.setValue(buildState(1, secondAddress, secondCity, secondAddress == null && secondCity != null, hasCoords = false, force = true))
    }

    /**
     * In single mode this is the route position, not the field index.
     */
    private val currentIndex: Int
        get() = if (singleAddressMode) extraPointIndex else selectedIndex

    fun buildState(index: Int, atp: Address?, ctx: Address?, alreadySet: Boolean, hasCoords: Boolean, force: Boolean): AddressFieldState {
        val hintDuration = 3L
        val addName = atp?.displayName(atp.cityId) ?: ""
        val destId = (atp ?: ctx)?.cityId
        // The second field is compared with the first point's city, falling back to the session
        // city.
        val currId = if (index == 0) sessionStore.currentSession().city?.id
        else (firstAddress ?: firstCity)?.cityId ?: sessionStore.currentSession().city?.id
        // The city name is only shown when it differs from the current city
        var addNum: String? = null
        // The city name appears when the current city is known and the destination city is unknown
        // or different.
        if (currId != null && (destId == null || currId != destId)) {
            addNum = (atp ?: ctx)?.cityName
        }
        // A house number is still needed if alreadySet, or the flag is on and it is a street
        // address, or a street address lacks coordinates, or it has coordinates but hasCoords is
        // false.
        val needHouseNumber = !(!alreadySet
            && (!featureFlags.getBoolean("REQUIRE_ENTER_HOUSE_FOR_STREET_ADDRESS_TYPE", true) || !atp.isStreetAddress())
            && (!atp.isStreetAddress() || hasCoordinates(atp))
            && (!hasCoordinates(atp) || hasCoords))
        // Once every required point is complete, the result is returned at once and the field
        // stays expanded. Otherwise the field collapses.
        val collapsed = if (!force && !needHouseNumber) {
            if (!showLoading()) {
                true
            } else {
                returnResult(false)
                false
            }
        } else {
            false
        }
        var hintShown = false
        if (atp.isStreetAddress()) {
            addressFormatter.trackHouseRequired()
            if (featureFlags.getBoolean("REQUIRE_ENTER_HOUSE_FOR_STREET_ADDRESS_TYPE", true)) {
                // The hint targets selectedIndex, the field being edited, not the index argument.
                houseHintMut.postValue(
                    FieldHint(selectedIndex, stringProvider.getString(R.string.LabelHouseNumber), hintDuration)
                )
            } else {
                if (!hasCoordinates(atp) || !hasCoords)
                    houseHintMut.postValue(FieldHint(selectedIndex, stringProvider.getString(R.string.LabelHouseNumberIfAny), hintDuration))
                updateValidation(-1, atp)
            }
            hintShown = true
        }
        if (atp != null && (collapsed || showLoading())) {
            val type = addressType()
            addressFormatter.tracker.track(
                AnalyticsEvent(4, "sAddressReady", mapOf(
                    "uid" to addressFormatter.uid(),
                    "address_type" to type,
                    "address_structure" to atp.addressStructure(),
                    "design" to addressFormatter.design()
                ))
            )
        }
        // A trailing space is appended whenever a house hint was posted.
        return AddressFieldState(addName + if (hintShown) " " else "", addNum ?: "", collapsed, false)
    }

    /**
     * With 4 points: 0 is "whence", 1 is "additional", and 2 and 3 are "where". The first matching
     * branch wins, so with 1 point index 0 stays "whence".
     */
    fun addressType(): String = when (currentIndex) {
        0 -> "whence"
        extraNumberOfPoints - 1, extraNumberOfPoints - 2 -> "where"
        else -> "additional"
    }

    fun currentPointId(): Int? {
        val id = if (selectedIndex != 0 && secondCity != null) secondCity?.cityId
        else (firstAddress ?: firstCity)?.cityId
        return id ?: sessionStore.currentSession().city?.id
    }

    /**
     * True when the route is complete. The first address is required. A street address also needs
     * coordinates. Single mode or a service point needs only the first.
     */
    fun showLoading(): Boolean {
        if (firstAddress == null) return false
        if (firstAddress.isStreetAddress() && !hasCoordinates(firstAddress)) return false
        if (singleAddressMode || servicePoint != null) return true
        if (secondAddress == null) return false
        if (secondAddress.isStreetAddress() && !hasCoordinates(secondAddress)) return false
        return true
    }

    private fun hasCoordinates(c: Address?): Boolean {
        // Coordinates count only when the house-number flag is off and the address is a street
        // address.
        if (!featureFlags.getBoolean("REQUIRE_ENTER_HOUSE_FOR_STREET_ADDRESS_TYPE", true) && c.isStreetAddress() && c != null) {
            val coordinates = c.coordinates
            if (coordinates != null) {
                val longitude = coordinates.longitude
                val latitude = coordinates.latitude
                // A latitude or longitude of exactly 0.0 counts as missing.
                if (latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * false emits the full result and returns true. true emits only the first address, and only in
     * two-field mode, and returns false otherwise.
     */
    fun returnResult(done: Boolean): Boolean = if (!done) {
        resultMut.setValue(
            Intent()
                .putExtra("point", extraPointIndex)
                .putExtra("service_point", servicePoint)
                .putExtra("address", firstAddress?.let { ParcelableAddress(it) })
                .putExtra("second_address", secondAddress?.let { ParcelableAddress(it) })
                .putExtra("single_address_selection", singleAddressMode)
                .apply {
                    val (a1, a2) = if (!singleAddressMode) firstAddress to secondAddress
                    else if (extraPointIndex == 1) navigatorView.draft().points.firstOrNull()?.toAddress() to firstAddress
                    else null to null
                    // Only the presence of this extra matters. Its value is empty.
                    if (addressComparator.isIntercityRoute(a1, a2)) putExtra("extended_tariff_selection", "")
                }
        )
        true
    } else if (firstAddress != null && !singleAddressMode) {
        resultMut.setValue(Intent().putExtra("point", 0).putExtra("address", firstAddress?.let { ParcelableAddress(it) }))
        true
    } else false

    fun startSearch(text: String, immediate: Boolean) {
        // Cancelling first keeps results from an older query from overwriting the current one.
        searchJob?.cancel(null)
        // The pair says which field, first or second, shows the spinner.
        loadingMut.setValue(if (selectedIndex == 0) Pair(true, false) else Pair(false, true))
        searchJob = launch(block = SearchTask(immediate, this, text))
    }

    fun showLoadingState() {
        loadingMut.setValue(Pair(true, false))
        // This always shows the spinner on the first field.
        searchJob?.cancel(null)
        searchJob = CoroutineLauncher.launch(this, null, null, ViewModelTask(this, null, 2), 3)
    }

    fun selectAddress(index: Int, address: Address?) {
        if (address != null && index >= 0) {
            currentPointId()
            val route = searchResults
            addressFormatter.trackAddressSelected(address, index, addressType(), route)
        }
        var clearedFirst: Address?
        // Stays true when only a city was picked, so the input is cleared
        var hasCity = true
        if (selectedIndex == 0) {
            // True when the same address is picked again. It is passed to buildState as hasCoords.
            val changed = address != null && address.isSameAddress(firstAddress)
            val city = address != null && address.type == AddressType.City
            // A city pick clears the address and keeps only the city, so the field shows no
            // address.
            if (city) { firstAddress = null; firstCity = address; clearedFirst = null }
            else { firstAddress = address; clearedFirst = address; hasCity = false }
            val st = buildState(0, clearedFirst, firstCity, hasCity, changed, false)
            firstStateMut.setValue(st)
            mutableFirstText.setValue(firstStateMut.getValue()?.text.orEmpty() to true)
        } else {
            val changed = address != null && address.isSameAddress(secondAddress)
            val city = address != null && address.type == AddressType.City
            if (city) { secondAddress = null; secondCity = address; clearedFirst = null }
            else { secondAddress = address; clearedFirst = address; hasCity = false }
            // Picking the second point drops any service point.
            servicePoint = null
            val st = buildState(1, clearedFirst, secondCity, hasCity, changed, false)
            secondStateMut.setValue(st)
            mutableSecondText.setValue(secondStateMut.getValue()?.text.orEmpty() to true)
        }
        // After a city pick the input is cleared so the street can be typed.
        if (hasCity) updateInput("")
    }

    fun emitResult(showHint: Boolean) {
        // Single mode always reads the first field's values.
        val oldState = if (selectedIndex == 0 || singleAddressMode) firstAddress else secondAddress
        val result = if (selectedIndex == 0 || singleAddressMode) firstCity else secondCity
        val text = if (selectedIndex == 0 || singleAddressMode)
            firstText.getValue()?.first.orEmpty() else secondText.getValue()?.first.orEmpty()
        pickerDatasetMut.setValue(PickOnMapDataset(
            currentIndex,
            (oldState ?: result)?.let { ParcelableAddress(it) },
            text, showHint
        ))
    }

    fun updateInput(text: String) {
        if (selectedIndex == 0 || singleAddressMode) {
            mutableFirstText.setValue(text to (firstAddress != null))
        } else {
            mutableSecondText.setValue(text to (secondAddress != null))
        }
    }

    /** The map search screen's reads: the point being edited and the route's point count (-1 when not given). */
    fun currentPointIndex(): Int = currentIndex

    val pointsCount: Int get() = extraNumberOfPoints

    /** Location became available (permission or location services granted): geocode where the user is. */
    fun onLocationReady() = showLoadingState()

    // SearchTask (SplashRouteContinuation kind 0) reads the search state under these names.
    val searchDelay: Long get() = searchDelayMs
    val searchMode: Int get() = selectedIndex
    val hasSelection: Boolean get() = singleAddressMode
    val pointIndex: Int? get() = addressCount
    val loadingState: MutableLiveValue<Pair<Boolean, Boolean>> get() = loadingMut
    val searchState = MutableLiveValue<AddressSearchState>()
    var addresses: List<Any?>
        get() = searchResults
        set(value) { searchResults = value }
    var lastQuery: Pair<String, Int>
        get() = lastPoint
        set(value) { lastPoint = value }
    var lastExtraQuery: Pair<String, Int>
        get() = lastSecondPoint
        set(value) { lastSecondPoint = value }

    fun cityId(): Int? = currentPointId()

    // SearchTask's search (SplashRouteContinuation 0): the place text search
    // (TaxiApiGateway kind 1) the screen's factory hands in, for the edited point (inferred).
    lateinit var searchRepository: AddressTextSearch
    val searchType: Int get() = currentIndex

    // The map-pick screen's reads (AddressMapSearchFragment shares this activity-scoped instance),
    // over the field states above.
    /** The edited point's field: its address text and city, shown on the map's marker. */
    val addressState: MutableLiveValue<AddressFieldState>
        get() = if (selectedIndex == 0 || singleAddressMode) firstStateMut else secondStateMut

    /** The first field's spinner (first) while the current location is geocoded. */
    val progressState: MutableLiveValue<Pair<Boolean, Boolean>> get() = loadingMut

    /** The rider's city (the stored credentials' location), where the map picker opens without a point or a fix (as RoutePointsViewModel's camera). */
    fun cityCenter(): GeoLocation? = sessionStore.getCredentials().location?.let { GeoLocation(it.lat, it.lon) }

    /** Where the map opens: the point and text the search screen hands to the map picker. */
    val mapOptions: SingleLiveValue<PickOnMapDataset> get() = pickerDatasetMut

    /** The running refresh of the first point from the current location; the map screen starts and stops it. */
    var addressUpdateJob: Job? = null

    /** The first point follows the user's location only while no address has been picked for it. */
    val isAddressUpdateEnabled: Boolean get() = firstAddress == null

    /** The map's reset button: the edited point's address is cleared (selectAddress with none). */
    fun resetAddress() = selectAddress(selectedIndex, null)

    /** Geocodes where the user is into the first point (showLoadingState's search, on the main thread). */
    suspend fun updateAddress() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { showLoadingState() }

    suspend fun lastLocation(): GeoPoint? = navigator.fetchLocation()

    private fun updateValidation(index: Int, changed: Address?) {
        // Unknown is posted first and stays when the flag is on or the address is not a street
        // address.
        validationLiveDataMut.postValue(ValidationState.Unknown)
        if (!featureFlags.getBoolean("REQUIRE_ENTER_HOUSE_FOR_STREET_ADDRESS_TYPE", true)) {
            val address = changed ?: if (index == 0) firstAddress else secondAddress
            if (!address.isStreetAddress()) return
            val state = if (hasCoordinates(address)) ValidationState.Selectable else ValidationState.Error
            validationLiveDataMut.postValue(state)
        }
    }

    // AddressTextSearchFragment's reads, over the state above.
    /** The route's point count the single field is numbered by (-1 when not given). */
    val totalPointCount: Int get() = extraNumberOfPoints

    /** The field focused first: the one being edited. */
    val focusedPointIndex: Int get() = selectedIndex

    /** Typing in a field makes it the edited one; a changed text is searched after the search delay. */
    fun onFirstTextChanged(text: String) = onFieldTextChanged(0, text)

    fun onTextChanged(text: String) = onFieldTextChanged(1, text)

    private fun onFieldTextChanged(index: Int, text: String) {
        if (!singleAddressMode) selectedIndex = index
        val current = if (selectedIndex == 0 || singleAddressMode) firstText.getValue() else secondText.getValue()
        if (current?.first == text) return
        updateInput(text)
        startSearch(text, false)
    }

    /** The "on the map" card: the edited point and its text go to the map picker (pickerDataset). */
    fun onGoToMapClicked() = emitResult(false)

    /** True when the screen picks only a later point of a longer route: its button then orders. */
    val route = MutableLiveValue<Boolean>().also { it.setValue(singleAddressMode && extraPointIndex > 0) }

    /** A text for the first field from outside the search; nothing in this version posts one. */
    val firstHint = MutableLiveValue<String?>()

    /** The map picker's answer: its "address" becomes the edited point's address. */
    fun onMapResult(result: androidx.activity.result.ActivityResult) {
        val picked = result.data?.let { BundleParcels.getParcelable(it.extras, "address", ParcelableAddress::class.java) }
        if (picked != null) selectAddress(selectedIndex, picked.address)
    }

    /** The confirm button: the full result goes back to the caller. */
    fun onRouteConfirmed() = returnResult(false)

    /** A message the screen toasts (a string id); the field checks post ValidationState instead, so nothing posts here yet. */
    val validation = MutableLiveValue<Int>()

    /** The result being handed back: the screen closes its keyboard on it. */
    val submit: MutableLiveValue<Intent> get() = result

    // ---- the address screen observes these as Boolean (AddressTextSearchFragment) ----
    /** A field is loading (the pair startSearch sets, as FragmentCallback 4 reads it); the confirm button waits while either field loads. */
    val firstLoading: androidx.lifecycle.LiveData<Boolean> = loading.map { it.first }
    val secondLoading: androidx.lifecycle.LiveData<Boolean> = loading.map { it.second }
    val anyLoading: androidx.lifecycle.LiveData<Boolean> = loading.map { it.first || it.second }

    // ---- AddressTextSearchFragment's list tap (SearchResultsAdapter row) ----
    /** A tapped search row becomes the edited point's address. */
    fun selectAddress(item: SearchItem) = selectAddress(selectedIndex, item.place.address)

    // ---- SuspendCaseContinuation 2, inferred: the located point's address ----
    /** The lookup by coordinates (TaxiApiGateway kind 0) the screen's factory hands in beside the text search. */
    lateinit var basketRepository: TaxiApiGateway

    // SuspendingActionLambda 1, the map search's settings (nothing sets them yet) and the point
    // picked on the map, at the camera's zoom, with the map object found there.
    val mapSettings = MutableLiveValue<MapSearchSettings>()
    var mapSelection: Triple<GeoPoint, Float?, MapObject?>? = null

    suspend fun updateSelection(point: GeoPoint, zoom: Float?, mapObject: MapObject?) {
        mapSelection = Triple(point, zoom, mapObject)
    }
}

/** The signed-in user the view model compares cities with: the stored credentials, whose city is their location. */
private fun CredentialsStore.currentSession(): User = getCredentials()

private val User.city: UserLocation? get() = location

/** A street address, which needs a house number (or coordinates) before it can be used. */
private fun Address?.isStreetAddress(): Boolean = this?.type == AddressType.Street

/** The address's own coordinates. */
private val Address.coordinates: GeoLocation? get() = location

/** The name shown in the field: the title, with the city added outside [cityId]'s city. */
private fun Address.displayName(cityId: Int?): String? = getName(cityId)
