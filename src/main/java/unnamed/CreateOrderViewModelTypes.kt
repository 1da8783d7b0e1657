package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.route.EditRoutePanel
import com.priravik.priravik.struct.Order
import com.pyaterochka.client.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/*
 * CreateOrderViewModel's types, written from its lines: the first commit's route-panel model
 * of the new-design order screen. The order panel builds it over its draft (CreateOrderPanel.kt: the pick-up's meet
 * point); these are the plainest shapes its lines read; its constructor types are other versions of built ones and stand here under plain names
 * (alias imports in the file).
 */

/** The base the model extends: the system parameters, the route widgets and the panel builders. */
abstract class OrderViewModelBase(
    val systemParameters: GetBooleanSystemParameterUseCase,
    val remoteConfig: RemoteConfig,
) : ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext get() = viewModelScope.coroutineContext

    abstract fun pickupVisible(): MutableValue<Any>
    abstract fun pickupInfo(): MutableValue<Any>
    abstract fun pickupMeetPoint(): MutableValue<Any>
    abstract fun meetPointsVisible(): MutableValue<Any>
    abstract fun destinationsVisible(): MutableValue<Any>
    abstract fun routeSummary(): MutableValue<Any>
    abstract fun addStopVisible(): MutableValue<Any>
    abstract fun destinationsCount(): MutableValue<Any>
    abstract fun destinationMeetPoint(): MutableValue<Any>
    abstract fun destinationMeetPointsVisible(): MutableValue<Any>
    abstract suspend fun currentPlace(): Any?
    abstract fun isWithoutDetails(): Boolean
    abstract suspend fun movePoint(from: Int, to: Int): Any?
    abstract suspend fun removePoint(index: Int): Any?
    abstract suspend fun setPointNote(index: Int, s: String): Any?
    abstract suspend fun setMeetPoint(index: Int, s: String, s1: String): Any?
    abstract suspend fun buildHint(context: Context?): Any?
    abstract suspend fun deliveryPanel(subject: CreateOrderRouteItem?): Any?
    abstract fun extraPanel(): Any?
    abstract fun editRoutePanel(): EditRoutePanel
    abstract suspend fun meetPointsPanel(index: Int, s: String, s1: String, host: PanelHost?): Any?
    abstract suspend fun addressSearchScreen(index: Int, a: RouteResponse?): Any?

    /** The old design's search screen. */
    open suspend fun addressSearchIntent(context: Context): Any? = Intent(context, AddressSearchActivity::class.java)

    // inferred from their calls: the hint for an unnamed point, the account's design flag, the
    // trip description's link opened, the search screen's arguments (as buildRouteBundle's keys).
    fun selectPointText(context: Context?, destination: Boolean, internal: Boolean): String? =
        context?.getString(R.string.SelectPoint, "")
    fun isNewDesignEnabled(account: CreateOrderAccount?): Boolean = account?.isNewDesign == true
    fun deepLinkNavigator(context: Context, template: String, reporter: Any?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(template)))
    }
    fun newAddressSearchScreen(index: Int, addresses: List<Address?>, entries: List<CreateOrderRoute>): Any? =
        routeSearchBundle(index, addresses)
    fun toAddress(point: RoutePoint2): Address = point.toAddress()
    fun toAccount(state: Any): CreateOrderAccount? = state as? CreateOrderAccount
    fun toServiceItem(item: VisibilityHolder): VisibilityHolder = item
    fun filterByScreen(list: List<VisibilityHolder>, screen: OptionScreen) = list.filterByScreen(screen)
    fun joinTitles(titles: List<String>): String = titles.joinToString(", ")
}

fun routeSearchBundle(index: Int, addresses: List<Address?>): Bundle = bundleOf(
    "extraPointIndex" to index,
    "extraNumberOfPoints" to addresses.size,
    "extraRoute" to ArrayList(addresses.filterNotNull().map { ParcelableRouteAddress(it) }),
)

/** The store the model reads: the draft as a flow, and point updates emitted to it. */
interface CreateOrderStore {
    val stateFlow: MutableStateFlow<Order>
    fun emit(update: Any)
}

/** The order screen's owner: the draft, the point being selected and the point moves. */
interface CreateOrderNavigator {
    suspend fun setPoint(index: Int, address: Address)
}

interface CreateOrderOwner : CreateOrderNavigator {
    val store: CreateOrderStore
    fun orderState(): Order
    fun draftFlow(): StateFlow<Order>
    fun selectingPoint(): Pair<Any?, Any?>?
    fun updatePoint(from: Int, to: Int)
}

/** Point updates the model emits to the store. */
data class RemovePointUpdate(val index: Int, val store: CreateOrderStore)
data class NamedUpdate(val index: Int, val store: CreateOrderStore, val note: String)
data class FirstUpdate(val kind: Int, val store: CreateOrderStore, val text: String, val meetPoint: String)
data class OtherUpdate(val index: Int, val store: CreateOrderStore, val text: String, val meetPoint: String)

interface CreateOrderRoute {
    val details: Details?
    fun isDelivery(): Boolean
    fun isCourier(): Boolean

    interface Details { val points: List<Point>? }
    interface Point { fun options(): Options? }
    interface Options { fun isPickupAvailable(): Boolean }
}

interface CreateOrderStop { val title: String? }

interface MeetPointSet {
    fun id(): Any?
    fun start(): Entry?
    fun point(index: Int): Entry?
    fun text(item: CreateOrderRouteItem?, index: Int): String?

    interface Entry {
        fun addressId(): String?
        fun entranceId(): String?
    }
}

/** A built route point: its address, its place and its texts. */
interface CreateOrderRouteItem {
    val address: Address?
    val place: Place?
    fun title(cityId: Int?): String?
    fun subtitle(full: Boolean): String?
    fun comment(): String?

    interface Place {
        val type: String?
        fun isVisible(): Boolean
        fun hasMeetPoints(): Boolean
        fun text(): String?
        fun name(): String?
    }
}

interface RouteItems {
    fun build(currency: String): List<CreateOrderRouteItem>
    fun needsSuggestions(): Boolean
}

/** The draft's route points as built items (the draft's own). */
object RouteHelper {
    fun build(order: Order, currency: String): List<CreateOrderRouteItem> = (order as RouteItems).build(currency)
    fun needsSuggestions(order: Order): Boolean = (order as RouteItems).needsSuggestions()
}

fun Address.title(@Suppress("UNUSED_PARAMETER") cityId: Int?): String? = title

data class SuggestedAddressesState(val visible: Boolean, val addresses: List<Address>, val hasPickup: Boolean)
data class PickupInfo(val title: String, val subtitle: String, val comment: String, val withoutAddress: Boolean, val hasDetails: Boolean)

/** The user's account as the route widgets read it. */
interface CreateOrderAccount {
    val isNewDesign: Boolean
    val options: Options?
    interface Options { val meetPointsOnMain: Boolean }
}

interface CreateOrderFeatureFlags {
    val account: TripAccount?
    interface TripAccount {
        val time: Long?
        val name: String?
    }
}

interface CreateOrderAnalytics {
    fun user(): User
    interface User { val lat: City? }
    interface City {
        val id: Int?
        val name: String?
    }
}

interface CreateOrderFlows {
    suspend fun suggestedAddresses(cityId: Int?): List<Address>
    suspend fun fetchCurrentPlace(): Any?
    fun accountUpdates(): Flow<Any>
}

interface CreateOrderAppInfo {
    val state: StateFlow<TripTemplate?>
    fun load()
    interface TripTemplate {
        fun format(route: CreateOrderRoute?, time: Long, name: String?, company: String?, destinations: List<Address?>): String?
    }
}

interface CreateOrderReporterSource { fun value(): Any? }

interface CreateOrderTariffGroups {
    suspend fun get(id: Int?): Group?
    interface Group { fun code(): String? }
}

fun TripTextFormatter.format(
    route: CreateOrderRoute?, time: Long, name: String?, company: String?, destinations: List<Address?>,
    template: CreateOrderAppInfo.TripTemplate?,
): String? = template?.format(route, time, name, company, destinations)

fun TripTextFormatter.meetPointText(meetPoints: MeetPointSet?, item: CreateOrderRouteItem?, index: Int): String? =
    meetPoints?.text(item, index)

/** The delivery panel's listener: the model and the kind it answers. */
class ListenerAdapter(val owner: Any, val kind: Int)

typealias PanelHost = MeetPointPresenter

object MeetPointSource

interface RouteResponse { val query: String? }

/** The old design's search screen arguments (as newAddressSearchScreen's). */
object RouteResponseBuilder {
    fun build(
        resources: ResourceProvider, callback: Any, index: Int, stop: CreateOrderRouteItem?, addresses: List<Address?>,
        entries: List<CreateOrderRoute>, text: String?, query: String?, editable: Boolean,
    ): Any? = routeSearchBundle(index, addresses)
}

object CreateOrderFunctionRef

/** The meet-point panel for a route point of this model's draft. */
fun MeetPointsPanel.Companion.newInstance(
    host: PanelHost?, source: MeetPointSource, index: Int, address: Address?, hint: String?, routePointHint: String?,
    newDesign: Boolean, isVisible: Boolean, addressId: String?, addressEntryId: String?, isPickupAvailable: Boolean,
): MeetPointsPanel = MeetPointsPanel().apply {
    arguments = bundleOf("extraIndexPoint" to index, "extraHint" to hint, "extraRoutePointHint" to routePointHint,
        "extraPoint" to address?.let(::ParcelableRouteAddress))
    if (host != null) presenter = host
}
