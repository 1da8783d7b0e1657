/*
 * Backs the create-order screen by watching the order held in CreateOrderStore and, on each
 * change, recomputing the pickup and destination widgets in updateRoute, which writes every result
 * into its own MutableValue exposed through an override. Point, note and meet-point edits go to
 * the navigator's store as update objects. Panel and screen builders read the current order
 * snapshot, rebuild the stop list with RouteHelper.build and pass it on. Suggested addresses come
 * from four state flows combined into one shared state. Collaborators are cast to concrete types
 * such as CreateOrderStore and CreateOrderOwner, so any other implementation makes those casts
 * throw.
 */
package unnamed

import unnamed.PointRequirement as OrderPointInfo
import unnamed.GetBooleanSystemParameterUseCase as SystemParameterRepository

import unnamed.CreateOrderOwner as ViewModelOwnerImpl
import unnamed.CreateOrderAnalytics as Analytics
import unnamed.CreateOrderReporterSource
import unnamed.OptionScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.pyaterochka.client.R
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.route.EditRoutePanel
import com.priravik.priravik.struct.Order
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * remoteConfig and systemParameterRepository are not kept as fields; they are only handed to
 * OrderViewModelBase, while every other dependency is stored for the methods below.
 */
class CreateOrderViewModel(
    private val resourceProvider: ResourceProvider,
    private val appSettings: AppSettings,
    private val featureFlags: CreateOrderFeatureFlags,
    private val navigator: CreateOrderNavigator,
    private val tariffGroupRepository: CreateOrderTariffGroups,
    private val orderStateStore: OrderStateStore,
    private val analytics: Analytics,
    private val flowProvider: CreateOrderFlows,
    private val tripLogger: TripLogger,
    private val appInfo: CreateOrderAppInfo,
    private val deepLinkStore: DeepLinkStore?,
    private val orderTracker: OrderTracker,
    remoteConfig: RemoteConfig,
    systemParameterRepository: SystemParameterRepository,
) : OrderViewModelBase(systemParameterRepository, remoteConfig) {

    /**
     * Each of these holders keeps the last value updateRoute wrote, typed as Any, so readers must
     * cast it back; pickupVisibleData, for example, always receives a Boolean.
     */
    private val pickupVisibleData = MutableValue<Any>()
    override fun pickupVisible(): MutableValue<Any> = pickupVisibleData

    private val pickupInfoData = MutableValue<Any>()
    override fun pickupInfo(): MutableValue<Any> = pickupInfoData

    private val pickupMeetPointData = MutableValue<Any>()
    override fun pickupMeetPoint(): MutableValue<Any> = pickupMeetPointData

    private val meetPointsVisibleData = MutableValue<Any>()
    override fun meetPointsVisible(): MutableValue<Any> = meetPointsVisibleData

    private val destinationsVisibleData = MutableValue<Any>()
    override fun destinationsVisible(): MutableValue<Any> = destinationsVisibleData

    private val routeSummaryData = MutableValue<Any>()
    override fun routeSummary(): MutableValue<Any> = routeSummaryData

    private val addStopVisibleData = MutableValue<Any>()
    override fun addStopVisible(): MutableValue<Any> = addStopVisibleData

    private val destinationsCountData = MutableValue<Any>()
    override fun destinationsCount(): MutableValue<Any> = destinationsCountData

    private val destinationMeetPointData = MutableValue<Any>()
    override fun destinationMeetPoint(): MutableValue<Any> = destinationMeetPointData

    private val destinationMeetPointsVisibleData = MutableValue<Any>()
    override fun destinationMeetPointsVisible(): MutableValue<Any> = destinationMeetPointsVisibleData

    /**
     * The last fetched list of suggested addresses, replaced whole on each fetch.
     */
    private val suggestedAddresses: MutableStateFlow<List<Address>> = MutableStateFlow(emptyList())
    /**
     * Turns true once updateVisibility runs and is never reset here, so after that the suggestions
     * banner flag stays false.
     */
    private val suggestionsRequested: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Filled from the route head only when the suggestions parameter is on, so with it off this
     * stays null.
     */
    private val pickupAddress: MutableStateFlow<Address?> = MutableStateFlow(null)
    private val routeNeedsSuggestions: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * The first field is true only while the route needs suggestions and none were requested:
     * needed=true and requested=false gives true, and after updateVisibility it is false.
     * distinctUntilChanged drops repeated equal states, and WhileSubscribed(5000L) keeps the
     * upstream alive five seconds after the last collector leaves.
     */
    val suggestedAddressesState: StateFlow<SuggestedAddressesState> = combine(
        suggestedAddresses,
        suggestionsRequested,
        pickupAddress,
        routeNeedsSuggestions,
    ) { addresses, requested, pickup, needed ->
        SuggestedAddressesState(needed && !requested, addresses, pickup != null)
    }.distinctUntilChanged().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        SuggestedAddressesState(false, emptyList(), false),
    )

    init {
        // every order change refreshes the route widgets; errors end the observation silently
        (orderStateStore as CreateOrderStore).stateFlow.asStateFlow()
            .onEach(::updateRoute)
            .catch { }
            .launchIn(viewModelScope)
        // The first fetch passes a null city id; updateVisibility later fetches again with the
        // user's city id.
        if (systemParameters.getBoolean("NEED_SHOW_SUGGESTED_ADDRESSES_ON_CREATE_ORDER", false)) {
            launch {
                suggestedAddresses.value = flowProvider.suggestedAddresses(null)
            }
        }
    }

    override suspend fun currentPlace(): Any? = flowProvider.fetchCurrentPlace()

    /**
     * True when the routes list is null, empty, or no route carries details; one route with
     * details makes it false.
     */
    override fun isWithoutDetails(): Boolean {
        val routes = (navigator as ViewModelOwnerImpl).orderState().routes
        val first = routes?.firstOrNull { it.details != null }
        return first == null
    }

    /**
     * Always returns Unit, so a caller cannot tell a successful move from a swallowed exception.
     */
    override suspend fun movePoint(from: Int, to: Int): Any? {
        try {
            (navigator as ViewModelOwnerImpl).updatePoint(from, to)
        } catch (e: Throwable) {
            // a failed move leaves the route unchanged
        }
        return Unit
    }

    override suspend fun removePoint(index: Int): Any? {
        try {
            val store = (navigator as ViewModelOwnerImpl).store
            // The update object receives both the index and the store it is emitted into.
            store.emit(RemovePointUpdate(index, store))
        } catch (e: Throwable) {
            // a failed removal leaves the route unchanged
        }
        return Unit
    }

    /**
     * Unlike movePoint and removePoint, exceptions from the cast or emit reach the caller here.
     */
    override suspend fun setPointNote(index: Int, s: String): Any? {
        val store = (navigator as ViewModelOwnerImpl).store
        store.emit(NamedUpdate(index, store, s))
        return Unit
    }

    override suspend fun setMeetPoint(index: Int, s: String, s1: String): Any? {
        val owner = navigator
        // Index 0 emits FirstUpdate with the fixed argument 1, while any other index emits
        // OtherUpdate with the index unchanged.
        if (index == 0) {
            val store = (owner as ViewModelOwnerImpl).store
            store.emit(FirstUpdate(1, store, s, s1))
        } else {
            val store = (owner as ViewModelOwnerImpl).store
            store.emit(OtherUpdate(index, store, s, s1))
        }
        return Unit
    }

    /**
     * A hint is produced only while the owner is selecting point 1: with no selected place it
     * comes from selectPointText, and with a place whose address is null or blank it is the
     * SelectPoint string filled with the lower-cased place name. Any other case yields null, and
     * the method falls through to building a trip description.
     */
    override suspend fun buildHint(context: Context?): Any? {
        val pair = (navigator as ViewModelOwnerImpl).selectingPoint()
        val s1 = if (pair != null) {
            val state = navigator.draftFlow().value
            val first = state.routes?.firstOrNull()
            val isInternal = first?.details != null
            // The cast fails with an exception if the pair's first element is a non-Int value.
            val pointIndex = pair.first as Int?
            if (pointIndex != null && pointIndex == 1) {
                val poi = pair.second
                if (poi == null) {
                    selectPointText(context, false, isInternal)
                } else {
                    val addr = (poi as OrderPointInfo).address
                    // The SelectPoint string also needs a context; without one the hint stays null
                    // even for a blank address.
                    if ((addr == null || addr.isBlank()) && context != null) {
                        val poi2 = pair.second as OrderPointInfo?
                        val lower = poi2?.name()?.lowercase(Locale.ROOT) ?: ""
                        context.getString(R.string.SelectPoint, lower)
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        } else {
            null
        }

        // A non-empty hint is returned at once and the trip description below is skipped.
        if (!s1.isNullOrEmpty()) {
            return s1
        }
        // without a hint the trip description is handed over instead
        val orderInfo = (orderStateStore as CreateOrderStore).stateFlow.asStateFlow().value
        val account = featureFlags.account
        val routePoint = orderInfo.routes?.firstOrNull()
        // A missing account yields time 0 and a null name.
        val time = account?.time ?: 0L
        val name = account?.name
        val company = analytics.user().lat?.name
        val destinations = orderInfo.routePoints.map { if (it != null) toAddress(it) else null }
        val autoSettings = appInfo
        // load() is called before state.value is read, so the formatter receives the state after
        // loading.
        autoSettings.load()
        val template = TripTextFormatter.format(routePoint, time, name, company, destinations, autoSettings.state.value)
        // Navigation needs both a formatted text and a context; in either case the method still
        // returns s1, which at this point is null or empty.
        if (template != null && context != null) {
            val appMetricaReporter = (appSettings as CreateOrderReporterSource).value()
            deepLinkNavigator(context, template, appMetricaReporter)
        }
        return s1
    }

    fun getCurrency(): String {
        // The parameter is read with a cast to String?, so a missing value gives an empty currency
        // and a value of another type throws.
        val value = tripLogger.get("CURRENCY") as String?
        return value ?: ""
    }

    /**
     * Only the first route decides; a null or empty routes list gives false.
     */
    fun isDeliveryAvailable(): Boolean {
        val routes = (orderStateStore as CreateOrderStore).stateFlow.asStateFlow().value.routes
        if (routes != null) {
            val first = routes.firstOrNull()
            if (first != null) {
                return first.isDelivery()
            }
        }
        return false
    }

    /**
     * True only when all three hold: the new design is enabled for the current account, either
     * new-design parameter is on, and the first tariff's group code is "CAR". With both parameters
     * on but code "TAXI" it returns false, and a missing tariff group gives code "" and also
     * false.
     */
    suspend fun isNewDesignSearch(): Boolean {
        // With no tariff ids the repository is asked with a null id.
        val id = (orderStateStore as CreateOrderStore).stateFlow.asStateFlow().value.tariffIds().firstOrNull()
        val tariffGroup = tariffGroupRepository.get(id)
        val code = tariffGroup?.code() ?: ""
        val state = flowProvider.accountUpdates().firstOrNull()
        val result = isNewDesignEnabled(if (state != null) toAccount(state) else null)
        return if (result) {
            val isCar = systemParameters.getBoolean("NEW_DESIGN_SEARCH_ADDRESS", false) ||
                systemParameters.getBoolean("NEW_DESIGN_ORDER_SCREEN", false)
            val isCode = isCar && code == "CAR"
            isCode
        } else {
            false
        }
    }

    /**
     * Does nothing when the suggestions parameter is off; otherwise it marks suggestions as
     * requested, which clears the banner flag in suggestedAddressesState, and refetches for the
     * user's city.
     */
    fun updateVisibility() {
        if (!systemParameters.getBoolean("NEED_SHOW_SUGGESTED_ADDRESSES_ON_CREATE_ORDER", false)) {
            return
        }
        suggestionsRequested.update { true }
        val lat = analytics.user().lat
        val cityId = lat?.id
        launch {
            suggestedAddresses.value = flowProvider.suggestedAddresses(cityId)
        }
    }

    suspend fun setPointValue(idx: Int, item: Address): Any? {
        navigator.setPoint(idx, item)
        return Unit
    }

    /**
     * Recomputes every route widget from one order, writing each MutableValue in turn; some later
     * values read earlier ones, so the order of writes matters.
     */
    suspend fun updateRoute(order: Order) {
        val settings = systemParameters
        val users = analytics
        val liveData = pickupVisibleData
        val flow = flowProvider

        val routes = order.routes
        val first = routes?.firstOrNull()
        // Kept as 0 or 1 and compared with zero below; 1 means the first route has details.
        val hasDetails = if (first?.details != null) 1 else 0
        // The first built item is treated as the pickup and the rest, in order, as destinations.
        val built = RouteHelper.build(order, getCurrency())
        val head = built.firstOrNull()
        val rest = built.drop(1).toMutableList()
        val firstDestination = rest.firstOrNull()
        val last = rest.lastOrNull()

        // the route counts as filled once a destination has an address or an extra stop is set
        var routeReady = 0
        if (rest.any { it.address != null } || order.extras.values.any { it != null }) {
            routeReady = 1
        }

        // The old design always shows the pickup. In the new design it is hidden only when the
        // design is enabled for the account, no destination or extra is filled and the first route
        // has no details: an empty new order gives 0, and adding one destination address gives 1.
        val showPickup = if (!settings.getBoolean("NEW_DESIGN_ORDER_SCREEN", false)) {
            1
        } else {
            val state = flow.accountUpdates().firstOrNull()
            val check = isNewDesignEnabled(if (state != null) toAccount(state) else null)
            if (check && routeReady == 0 && hasDetails == 0) 0 else 1
        }
        // A missing head or place counts as visible, so only an explicit isVisible() of false
        // hides it here.
        val pickupVisible = showPickup != 0 && (head?.place?.isVisible() ?: true)

        routeNeedsSuggestions.update { RouteHelper.needsSuggestions(order) }
        if (RouteHelper.needsSuggestions(order) &&
            settings.getBoolean("NEED_SHOW_SUGGESTED_ADDRESSES_ON_CREATE_ORDER", false)
        ) {
            // When the condition fails, pickupAddress keeps its previous value instead of being
            // cleared.
            pickupAddress.update { head?.address }
        }
        // Must be written before destinationsVisible is computed, because the new-design branch
        // below reads this value back.
        liveData.setValue(pickupVisible)
        val title = head?.title(users.user().lat?.id) ?: ""
        val subtitle = head?.subtitle(false) ?: ""
        val comment = head?.comment() ?: ""
        // Without a head item this is false, not true.
        val withoutAddress = head?.let { it.address == null } ?: false
        pickupInfoData.setValue(PickupInfo(title, subtitle, comment, withoutAddress, hasDetails != 0))

        // The account is fetched again on every update rather than reused from the pickup check.
        val state = flow.accountUpdates().firstOrNull()
        val account = if (state != null) toAccount(state) else null
        val meetPointsOnMain = account?.options?.meetPointsOnMain ?: false
        val headHasMeetPoints = head?.place?.hasMeetPoints() ?: true
        // The meet-point parameter defaults to true, so unless it is set false the row shows
        // whenever the head has an address and its place allows meet points.
        val meetPointsVisible = headHasMeetPoints && head?.address != null &&
            (hasDetails != 0 || meetPointsOnMain || settings.getBoolean("NEED_SHOW_MEET_POINTS_ON_MAIN_SCREEN", true))
        meetPointsVisibleData.setValue(meetPointsVisible)
        val pickupText = head?.place?.text() ?: ""
        val pickupMeetPointText = TripTextFormatter.meetPointText(order.meetPoints, head, 0) ?: ""
        pickupMeetPointData.setValue(Pair(pickupText, pickupMeetPointText))

        // Counts only destinations that already have an address; empty destination slots are
        // ignored.
        val size = rest.mapNotNull { it.address }.size
        var summaryTitle: String? = null
        // The title is chosen in order: the first destination's own title when no destination has
        // an address, then extras[1]'s title, then the joined titles of all addressed
        // destinations. Two addressed destinations A and B with no extras[1] give joinTitles([A,
        // B]).
        if (firstDestination != null && size == 0) {
            summaryTitle = firstDestination.title(null)
        }
        if (summaryTitle == null) {
            summaryTitle = order.extras[1]?.title
            if (summaryTitle == null) {
                summaryTitle = joinTitles(rest.mapNotNull { it.address?.title(users.user().lat?.id) })
            }
        }
        // A subtitle appears only for exactly one addressed destination with no extra set;
        // otherwise it is empty.
        val summarySubtitle = if (size == 1 && order.extras.values.filterNotNull().isEmpty()) {
            firstDestination?.subtitle(false) ?: ""
        } else {
            ""
        }
        val summaryComment = firstDestination?.comment() ?: ""
        // In the new design destinations follow the pickup visibility written above; in the old
        // design any destination entry makes them visible.
        val destinationsVisible = if (rest.isNotEmpty()) {
            if (settings.getBoolean("NEW_DESIGN_ORDER_SCREEN", false)) {
                (liveData.getValue() as Boolean?) == true
            } else {
                true
            }
        } else {
            false
        }
        destinationsVisibleData.setValue(destinationsVisible)
        routeSummaryData.setValue(
            RouteSummary(summaryTitle, summarySubtitle, summaryComment, size, hasDetails != 0, order.extras[1] != null),
        )
        // The add-stop control shows when at least one destination has an address, the last entry
        // has neither place nor address and no extra is set: [A, empty] gives true, while [A, B]
        // gives false.
        val addStopVisible = rest.mapNotNull { it.address }.size > 0 && last?.place == null &&
            last?.address == null && order.extras.values.filterNotNull().isEmpty()
        addStopVisibleData.setValue(addStopVisible)
        destinationsCountData.setValue(rest.mapNotNull { it.address }.size)
        // Destination meet points are offered only when exactly one destination has an address.
        val destinationMeetPoints = (firstDestination?.place?.hasMeetPoints() ?: false) && size == 1
        destinationMeetPointsVisibleData.setValue(destinationMeetPoints)
        val destinationText = firstDestination?.place?.text() ?: ""
        // Index 1 selects the destination's meet-point text, where the pickup above uses 0.
        val destinationMeetPointText = TripTextFormatter.meetPointText(order.meetPoints, firstDestination, 1) ?: ""
        destinationMeetPointData.setValue(Pair(destinationText, destinationMeetPointText))
    }

    /**
     * Returns null only when no subject is given and the built route has no "delivery" place; a
     * given subject takes precedence over the found delivery item.
     */
    override suspend fun deliveryPanel(subject: CreateOrderRouteItem?): Any? {
        val store = orderStateStore as CreateOrderStore
        val built = RouteHelper.build(store.stateFlow.asStateFlow().value, getCurrency())
        val delivery = built.firstOrNull { it.place?.type == "delivery" }
        if (subject == null && delivery == null) {
            return null
        }
        val meetPoints = (navigator as ViewModelOwnerImpl).orderState().meetPoints
        val company = meetPoints?.id()
        val target = subject ?: delivery
        val targetAddr = target?.place?.name()
        val rawServices = store.stateFlow.asStateFlow().value.services
        // Services are narrowed to those shown on the delivery screen; a null services list
        // becomes an empty one.
        val services = rawServices
            ?.let { filterByScreen(it, OptionScreen.DELIVERY_SCREEN) }
            ?.map { toServiceItem(it) }
        val listener = ListenerAdapter(this, 2)
        return ByPlace.query(company, targetAddr, services ?: emptyList(), listener)
    }

    override fun extraPanel(): Any? = null

    /**
     * Null route points and points that toAddress maps to null are dropped, so positions in the
     * panel can differ from indexes in the order.
     */
    override fun editRoutePanel(): EditRoutePanel {
        val draft = (orderStateStore as CreateOrderStore).stateFlow.asStateFlow().value
        val lat = analytics.user().lat
        val panelConfig = EditRoutePanelConfig(lat?.id)
        val list = ArrayList<Address>()
        for (point in draft.routePoints) {
            val address = if (point != null) toAddress(point) else null
            if (address != null) {
                list.add(address)
            }
        }
        val interior = ArrayList(list)
        val panel = EditRoutePanel()
        val args = Bundle()
        args.putParcelable("ARGUMENT_CONFIG", panelConfig)
        val wrapped = ArrayList<ParcelableRouteAddress>()
        for (item in interior) {
            wrapped.add(ParcelableRouteAddress(item))
        }
        // The panel reads its config and points back from these two argument keys.
        args.putParcelableArrayList("ARGUMENT_POINTS", ArrayList(wrapped))
        panel.arguments = args
        return panel
    }

    override suspend fun addressSearchIntent(context: Context): Any? {
        // Only the new-design search check picks the dedicated search activity; otherwise the base
        // class builds the intent.
        return if (isNewDesignSearch()) {
            Intent(context, AddressTextSearchActivity::class.java)
        } else {
            super.addressSearchIntent(context)
        }
    }

    override suspend fun meetPointsPanel(index: Int, s: String, s1: String, host: PanelHost?): Any? {
        // Meet-point ids are looked up only when the first route is a delivery: index 0 reads the
        // start entry and any other index reads point(index). Otherwise both ids are null.
        val ids = if (isDeliveryAvailable()) {
            val owner = navigator
            if (index == 0) {
                val point = (owner as ViewModelOwnerImpl).orderState().meetPoints
                if (point != null) {
                    Pair<String?, String?>(point.start()?.addressId(), point.start()?.entranceId())
                } else {
                    null
                }
            } else {
                val point = (owner as ViewModelOwnerImpl).orderState().meetPoints
                if (point != null) {
                    val entity = point.point(index)
                    if (entity != null) Pair<String?, String?>(entity.addressId(), entity.entranceId()) else null
                } else {
                    null
                }
            }
        } else {
            null
        }

        val store = orderStateStore as CreateOrderStore
        // An index beyond the built list gives a null address, and the hint then falls back to the
        // passed text s.
        val addressRaw = RouteHelper.build(store.stateFlow.asStateFlow().value, getCurrency()).getOrNull(index)
        val address = addressRaw?.address
        val hint = addressRaw?.place?.text() ?: s
        val newDesign = isDeliveryAvailable()
        // The panel is marked visible unless the first route is a courier route; a missing route
        // counts as not courier.
        val isVisible = !(store.stateFlow.asStateFlow().value.routes?.firstOrNull()?.isCourier() ?: false)
        val addressId = ids?.first
        val addressEntryId = ids?.second
        // Any missing link in this chain, including an index past the route's points, leaves
        // pickup available as true.
        val isAvailablePickup = store.stateFlow.asStateFlow().value.routes?.firstOrNull()
            ?.details?.points?.getOrNull(index)?.options()?.isPickupAvailable() ?: true
        return MeetPointsPanel.newInstance(
            host,
            MeetPointSource,
            index,
            address,
            hint,
            s1,
            newDesign,
            isVisible,
            addressId,
            addressEntryId,
            isPickupAvailable = isAvailablePickup,
        )
    }

    override suspend fun addressSearchScreen(index: Int, a: RouteResponse?): Any? {
        val value = (orderStateStore as CreateOrderStore).stateFlow.asStateFlow().value
        // The new-design path gets all addresses and routes but no built stop; the legacy path
        // below also passes the stop at the index (null if out of range), the order text and the
        // response's query, which is null when a is null.
        if (isNewDesignSearch()) {
            val addresses = value.routePoints.map { if (it != null) toAddress(it) else null }
            val entries = value.routes
            return newAddressSearchScreen(index, addresses, entries ?: emptyList())
        }
        val stop = RouteHelper.build(value, getCurrency()).getOrNull(index)
        val addresses = value.routePoints.map { if (it != null) toAddress(it) else null }
        val entries = value.routes ?: emptyList()
        val text = value.text
        val query = a?.query
        return RouteResponseBuilder.build(resourceProvider, CreateOrderFunctionRef, index, stop, addresses, entries, text, query, true)
    }
}
