package unnamed

import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.struct.Order
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

/*
 * CreateOrderViewModel (the first commit's route model) over the order panel's draft, for the pick-up's meet point: the
 * panel's OptionsViewModel holds it (MainScreenViewModels), shows its pickupMeetPoint on the pick-up's chip and opens its
 * meetPointsPanel on a tap; the point chosen there goes through its setMeetPoint into the draft, as the point's comment
 * (the meet point the order's route sends, as the service screen's meet point panel sets it).
 */

/** The model for [flow]'s draft; the app's strings, cache, order tracker and settings, and none of the sources the panel lacks. */
fun panelCreateOrderModel(app: AppComponent, flow: OrderFlowViewModel, toggles: GetBooleanSystemParameterUseCase): CreateOrderViewModel {
    val store = PanelOrderStore(flow, app.timeProvider.get())
    return CreateOrderViewModel(
        app.resourceTextsProvider.get(), PanelOrderSources, PanelOrderSources, store, PanelOrderSources, store, PanelOrderSources,
        PanelOrderSources, app.activeOrderHolderProvider.get(), PanelOrderSources, null, app.orderAnalytics(),
        app.configStoreProvider.get() as RemoteConfig, toggles,
    ).also { store.follow(it) }
}

/**
 * The model's store and owner: the draft as a [PanelOrder], each new one with the meet points the backend lists for its
 * pick-up's place (PointUseCase, MeetPoints); a point update (FirstUpdate for the pick-up) makes its text the point's meet point.
 */
class PanelOrderStore(private val flow: OrderFlowViewModel, private val meetPoints: PointUseCase) :
    OrderStateStore by flow.orderStateStore, CreateOrderStore, CreateOrderOwner {
    override val stateFlow = MutableStateFlow<Order>(PanelOrder(flow.currentDraft(), emptyList()))
    override val store get() = this
    private var known: Pair<Any?, List<String>>? = null

    override fun emit(update: Any) {
        val (index, text) = when (update) {
            is FirstUpdate -> 0 to update.text
            is OtherUpdate -> update.index to update.text
            else -> return
        }
        val drafts = flow.orderStateStore as OrderStateStoreImpl
        drafts.execute { drafts.current.routePoints.getOrNull(index)?.let { drafts.current.routePoints[index] = it.copy(comment = text) } }
    }

    override fun orderState() = stateFlow.value
    override fun draftFlow() = stateFlow.asStateFlow()
    override fun selectingPoint() = flow.selectingPoint()
    override fun updatePoint(from: Int, to: Int) = flow.updatePoint(from, to)
    override suspend fun setPoint(index: Int, address: Address) = flow.setRoutePoint(index, address, false)

    fun follow(scope: CoroutineScope) = scope.launch {
        flow.draftState().collect { draft -> stateFlow.value = PanelOrder(draft, pickupMeetPoints(draft.routePoints.firstOrNull())) }
    }

    private suspend fun pickupMeetPoints(point: RoutePoint2?): List<String> {
        val at = point?.let { it.getLatitude() to it.getLongitude() }
        known?.takeIf { it.first == at }?.let { return it.second }
        return meetPoints.load(true, point?.let { AddressItem(it.addressText().orEmpty(), null, 0, 0, it.toAddress()) }).also { known = at to it }
    }
}

/** The draft as the model reads it: no tariff route details or extra stops; each point's meet point is its comment. */
class PanelOrder(private val draft: OrderData, private val pickupMeetPoints: List<String>) : Order, RouteItems, MeetPointSet {
    override val routes: List<CreateOrderRoute>? get() = null
    override val extras: Map<Int, CreateOrderStop?> get() = emptyMap()
    override val meetPoints get() = this
    override val routePoints get() = draft.routePoints
    override val services get() = draft.services
    override val text get() = draft.comment
    override fun tariffIds(): List<Int?> = draft.getTariffIds().orEmpty()
    override fun build(currency: String) = draft.routePoints.mapIndexed { index, point -> PanelRouteItem(point, pickupMeetPoints.takeIf { index == 0 }) }
    override fun needsSuggestions() = false
    override fun id(): Any? = null
    override fun start(): MeetPointSet.Entry? = null
    override fun point(index: Int): MeetPointSet.Entry? = null
    override fun text(item: CreateOrderRouteItem?, index: Int) = item?.comment()
}

/** A draft point; the pick-up's place holds its meet points (their names are the chip's and the panel's hint). */
class PanelRouteItem(private val point: RoutePoint2?, meetPoints: List<String>?) : CreateOrderRouteItem {
    override val address = point?.takeIf { !it.addressText().isNullOrBlank() }?.toAddress()
    override val place = meetPoints?.let { PanelPlace(it) }
    override fun title(cityId: Int?) = address?.title
    override fun subtitle(full: Boolean) = address?.subtitle
    override fun comment() = address?.comment

    class PanelPlace(private val meetPoints: List<String>) : CreateOrderRouteItem.Place {
        override val type: String? get() = null
        override fun isVisible() = true
        override fun hasMeetPoints() = meetPoints.isNotEmpty()
        override fun text() = meetPoints.joinToString(", ")
        override fun name(): String? = null
    }
}

/** What the panel has none of: an account, tariff group codes, a city, suggested addresses, a trip text template. */
object PanelOrderSources : AppSettings, CreateOrderFeatureFlags, CreateOrderTariffGroups, CreateOrderAnalytics, CreateOrderAnalytics.User,
    CreateOrderFlows, CreateOrderAppInfo {
    override val account: CreateOrderFeatureFlags.TripAccount? get() = null
    override suspend fun get(id: Int?): CreateOrderTariffGroups.Group? = null
    override fun user() = this
    override val lat: CreateOrderAnalytics.City? get() = null
    override suspend fun suggestedAddresses(cityId: Int?): List<Address> = emptyList()
    override suspend fun fetchCurrentPlace(): Any? = null
    override fun accountUpdates() = emptyFlow<Any>()
    override val state = MutableStateFlow<CreateOrderAppInfo.TripTemplate?>(null)
    override fun load() = Unit
}

/** The meet points panel's choice for the model's draft (its setMeetPoint). */
class PanelMeetPointChoice(private val model: CreateOrderViewModel) : MeetPointPresenter {
    override fun updateMeetPoint(index: Int, address: String?, lat: Double?, lon: Double?) {
        model.launch { model.setMeetPoint(index, address.orEmpty(), "") }
    }

    override fun onPanelShown() = Unit
    override fun onPanelDestroyed() = Unit
}

/** The panel the model builds for point [index] (its place's meet points as the hint, [title] the point's line). */
suspend fun CreateOrderViewModel.panelFor(index: Int, title: String?) =
    meetPointsPanel(index, "", title.orEmpty(), PanelMeetPointChoice(this)) as MeetPointsPanel?
