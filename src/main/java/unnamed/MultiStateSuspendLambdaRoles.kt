package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/*
 * The roles MultiStateSuspendLambda's variants 1, 3, 4, 6-10 and 16 read. No class of the tree holds them under any
 * name (the built ActionHost runs a pending Runnable, SelectionStore keeps one picked row, MessageSender reports
 * errors, PanelViewModel's connection check sends a snackbar on its channel), so they stand as the plain types the
 * lines read; nothing builds these variants yet.
 */

/** Variant 1: a view state handed to its view. */
interface StateBinder {
    fun applyState(view: BoundView, state: ViewState)

    // variant 2's collection: its job, store and scope.
    var job: kotlinx.coroutines.Job?
    val stateRepository: BinderStateRepository
    val scope: kotlinx.coroutines.CoroutineScope
}

/** Variant 3: a message sent after the delay its settings give, with the primary token. */
interface PendingMessageViewModel {
    val settings: MessageSettings
    val sender: PendingMessageSender
    val tokenProvider: TokenProvider
}
interface MessageSettings {
    fun getLong(key: MessageSettingKey): Long?
}
enum class MessageSettingKey { SEND_DELAY }
interface PendingMessageSender {
    suspend fun send(token: String?, message: String)
}
interface TokenProvider {
    suspend fun token(kind: TokenKind): String?
}
enum class TokenKind { PRIMARY }

/** Variants 4 and 7: an item saved or deleted by key through its host's target, then the event. */
interface ItemActionHost {
    val target: Any?
}
interface KeyedItemRepository {
    suspend fun save(key: Any?)
    suspend fun delete(key: Any?)
}
interface ItemSaver {
    val repository: KeyedItemRepository
}
interface ItemDeleter {
    val repository: KeyedItemRepository
}
data class SaveItem(val key: Any?)
data class DeleteItem(val key: Any?)
data class ItemSaved(val key: Any?)
object ItemDeleted

/** Variant 8: a feature opened only while enabled. */
interface FeatureLauncher {
    val enabled: Flow<Boolean>
    fun open(context: Context, target: LaunchTarget)
}
interface LaunchTarget

/** Variants 9 and 10: one item or a range picked, the tracker told first. */
interface SelectionTracker {
    fun onItemChanged()
    fun onRangeChanged()
}
interface RangeSelectionStore {
    fun selectItem(index: Int)
    fun selectRange(start: Int, end: Int)
}
data class ItemSelection(val index: Int)
data class RangeSelection(val start: Int, val end: Int)

/** Variant 16: the connection-lost message, once either request has failed. */
interface ConnectionViewModel {
    val events: MutableSharedFlow<Any?>
    val strings: ResourceProvider
}
data class ConnectionMessage(val message: String)

/** Variant 6: a value submitted to the context's service (zero skips it), with its start, end or error message. */
interface ResourceContext {
    val service: Any?
    val strings: ResourceProvider
}
data class SubmitRequest(val value: Int, val targetId: Any?)
interface SubmitService {
    suspend fun submit(value: Int, targetId: Any?): Any?
}
object SubmitStarted
data class SubmitCompleted(val payload: Any?)
data class SubmitFailed(val message: String)
object EmptyPayload

/*
 * Variants 21, 23 and 24: an orders list and one order's screen of another version (the built OrderViewModel and
 * OrderRepository hold other members): the orders saved and read back, an order's text sent, a changed route reloaded.
 */
interface OrdersViewModel {
    val orderRepository: OrdersStore
    var cachedOrders: List<*>?
}
interface OrdersStore {
    /** The two flags are passed as the lines give them (both true in variant 21). */
    suspend fun saveOrders(orders: List<*>, first: Boolean, second: Boolean)
    suspend fun loadOrders(): List<*>?
}
interface TripOrderViewModel {
    val textService: OrderTextService
    val order: TripOrder
    val textValue: MutableValue<String?>
    fun shouldReload(order: TripOrder): Boolean
    suspend fun reloadOrder(order: TripOrder)

    // variants 25 and 26 (the second point replaced, the current location applied).
    val orderRepository: TripOrderRoutes
    val loading: MutableValue<Boolean>
    val routeNormalizer: RouteNormalizer
    val locationSource: LocationObserver
    fun applyOrder(order: TripOrder)
    fun updateState(force: Boolean)
    fun applyLocation(order: TripOrder, address: Any?)
}
interface OrderTextService {
    suspend fun send(orderId: Long, first: String, second: String): String?
}
interface TripOrder : OrderEntry {
    fun id(): Long
    fun routeKey(): Any?

    // variant 25's copy and its route.
    fun clone(): TripOrder
    fun routePoints(): MutableList<Any?>
    fun addresses(): List<Any?>
}

/** Variant 18: an order loaded by id and turned into its result (the built OrderDetailsLoader is the graph's payment-state pair). */
interface OrderResultLoader {
    val orderRepository: OrderLoader
    fun toResult(order: Any?): Any?
}
interface OrderLoader {
    suspend fun loadOrder(id: Long, force: Boolean): Any?
}

/*
 * what variants 2, 12, 20 and 25-28 and the else read (each another version of the screen or store it names; nothing
 * builds them), as the plain types the lines read. inferred where a body is read from a name and its use.
 */

/** Variant 2: the binder's store, whose state it collects into variant 1 on its scope (one collection at a time). */
interface BinderStateRepository {
    val store: com.priravik.tea.Store
}

/** Variant 12: a result to hand back, to the caller or, in INTERNAL mode, on the app's result bus. */
class ResultRequest(val result: Any?, val activityRef: java.lang.ref.WeakReference<android.app.Activity>)

enum class ResultHandlingMode { INTERNAL, RETURN }

fun interface ResultBus {
    fun publish(payload: Any?)
}

/** The logger's name of the result hand-back. */
class ResultDispatcher

object ResultHandledInternally

class ReturnResult(val result: Any?)

/** Variant 20: the tracking service's alert, shown on each tick, by the service's notifier. */
interface TrackingAlert

fun interface TrackingAlertNotifier {
    fun show(alert: TrackingAlert)
}

/** Variants 25 and 26: the order screen's model of another version (its route edit and its current location). */
interface RouteNormalizer {
    val config: Any?
    fun normalize(config: Any?, addresses: List<Any?>): List<Any?>
}

interface TripOrderRoutes {
    suspend fun replaceRoute(order: TripOrder, addresses: List<Any?>, force: Boolean)
    suspend fun loadOrder(id: Long, force: Boolean): Any?
}

interface LocationObserver {
    fun observe(): Flow<Any?>
}

/** Variants 27 and 28: the trips' store of another version (an order found, removed, the list reloaded; a locked refresh). */
interface TripOrdersRepository {
    val active: Boolean
    var refreshJob: kotlinx.coroutines.Job?
    suspend fun findOrder(id: Long): TripOrder?
    suspend fun removeOrder(id: Long)
    suspend fun reload()
    suspend fun refreshLocked(clear: Boolean)
}

class RefreshOptions(val clear: Boolean)

/** Variant 27's response: its request (headers, parameters, URL) and code. */
class ApiResponse(val request: ApiRequestInfo, val code: Int)

class ApiRequestInfo(val headers: Map<String, Any?>, val params: Map<String, Any?>, val url: String)

/** The else: a route point's estimate, while the calculator is enabled, from its service for the region. */
interface EstimateCalculator {
    val enabled: Flow<Boolean>
    val estimateService: EstimateService
    val regionProvider: RegionConfigProvider
}

interface EstimateService {
    suspend fun estimate(regionId: Int?, orderId: Long?, route: List<Any?>): PointEstimate?
}

fun interface PointEstimate {
    fun value(): Int?
}

/** A route point with its estimate (the built RoutePoint holds none). */
data class EstimatedPoint(val latitude: Double, val longitude: Double, val estimateValue: Int? = null)

/** Variant 27's order as its lines list it (a trip order is one). */
interface OrderEntry
