package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** An event of a stream (SuspendingActionLambda 7 hands each to its handler). */
interface StreamEvent

/** Handles a stream's events (SuspendingActionLambda 7: its result is the lambda's). */
interface StreamHandler {
    suspend fun handle(event: StreamEvent): Any?
}

/** SuspendingActionLambda 13: [block] runs for [owner] in the launching scope's context, then [onComplete]. */
class ScopedLaunch(@JvmField val owner: ScopeOwner, @JvmField val block: ScopedBlock, @JvmField val onComplete: CompletionCallback)

/** What a ScopedLaunch runs for. */
interface ScopeOwner

/** The scope a ScopedLaunch's block runs in: its owner and the launching scope's context. */
class ScopedContext(@JvmField val owner: ScopeOwner, override val coroutineContext: CoroutineContext) : CoroutineScope

fun interface CompletionCallback {
    fun invoke()
}

/** An item SuspendingActionLambda 21 delivers to its sink. */
interface DeliveryItem

interface ResultSink {
    suspend fun deliver(item: DeliveryItem)
}

/** SuspendingActionLambda 22 emits the first value of [enabledFlow] as a FeatureStateEvent. */
interface FeatureStateSource {
    val enabledFlow: Flow<Boolean>
}

data class FeatureStateEvent(val enabled: Boolean)

/** A value SuspendingActionLambda 27 unwraps before handing it to its block. */
class WrappedValue(@JvmField val value: Any?)

/** A categories screen that takes picked categories' ids on its channel (SuspendingActionLambda 17). */
interface CategoryScreen {
    val selectionChannel: kotlinx.coroutines.channels.SendChannel<Any?>
}

/** A category row's item (SuspendingActionLambda 17 sends its id). */
interface CategoryItem {
    fun id(): Any?
}

/** SuspendingActionLambda 5: the address query's length check, run after input pauses for [inputDelayMs]. */
interface AddressQueryViewModel {
    val inputDelayMs: Long
    val maxQueryLength: Int
    val limitIgnored: Boolean
    val restrictedPattern: Pair<*, *>
    val defaultPattern: Pair<*, *>
    val queryChecker: QueryChecker
    val alerts: LiveValue
    val stringProvider: ResourceProvider
}

fun interface QueryChecker {
    fun matches(query: String, pattern: String): Boolean
}

/** An alert to toast: a number it carries, its text and how long it shows. */
data class ToastMessage(val value: Int, val text: String, val duration: Long)

/** SuspendingActionLambda 10: the analytics start's jobs, cancelled when the start failed. */
interface AnalyticsInitializer {
    val initJob: kotlinx.coroutines.Job?
    val timeoutJob: kotlinx.coroutines.Job?
    /** MultiCaseContinuation 14: the client it configures, the app's facts and environment (lazies). */
    val client: Lazy<*>
    val appInfo: Lazy<*>
    val environment: Lazy<*>
}

/** SuspendingActionLambda 11: posts the active orders with the selected position. */
interface OrdersCountViewModel {
    val ordersData: LiveValue
    val ordersRepository: ActiveOrdersRepository
    val selectedPosition: Int
}

interface ActiveOrdersRepository {
    suspend fun loadActiveOrders(): Any?
}

/** SuspendingActionLambda 14 reads the signed-in user from [userRepository]. */
interface ContactSource {
    val userRepository: CoroutineDispatchers
}

/** The contact SuspendingActionLambda 14 emits. */
data class ContactEvent(val contact: String)

/** SuspendingActionLambda 18: reloads [items] from [listSource] while its cache still holds. */
interface CachedListViewModel {
    val listSource: CachedListSource
    val reloadEvent: LiveValue
    val cachedItems: java.util.Vector<*>?
    val items: LiveValue
}

interface CachedListSource {
    fun isInvalidated(): Boolean
    fun currentItems(): Any?
    suspend fun loadItems(): Any?
}

/** SuspendingActionLambda 25 posts [responses] every 5 s while its scope is active. */
interface WaitingOrderViewModel : RefreshService, kotlinx.coroutines.CoroutineScope {
    val responses: LiveValue
    // Kind 24: the order's repository, the followed order and its id, and the screen's signals.
    val ordersRepository: OrderRepository
    val currentOrder: LiveValue
    val orderId: Long?
    val orderConfirmed: LiveValue
    val inProgress: LiveValue
    val orderUpdated: LiveValue
}

/** SuspendingActionLambda 0: logs sPayAdd when payments are on and the methods list grew. */
interface PaymentMethodsListener {
    val paymentsEnabledFlow: Lazy<kotlinx.coroutines.flow.Flow<Boolean>>
    val paymentMethodsParser: Lazy<PaymentMethodsParser>
    val analytics: Lazy<AnalyticsTracker>
}

/** Parses a list of payment methods: a Success holding PaymentMethods, or a Failure. */
interface PaymentMethodsParser {
    fun parse(methods: List<*>): CalculationResult
}

interface PaymentMethods {
    val methods: List<*>
}

/*
 * Kind 15's names, plain: the waiting panel's check over an order of the orders' repository and the
 * remote config's VALUES_FOR_WAITING_PANEL (WaitingPanelValues = TimeoutProvider, its free waiting minutes the delay).
 */
interface WaitingPanelChecker {
    val ordersRepository: OrderRepository
    val config: ConfigSource
    // AsyncTaskLambda 3: the orders by id and the settings' server time.
    val orders: OrdersById
    val settings: ServerTimeSettings
}
interface ConfigSource {
    fun getString(key: String): String?
}
interface RemoteConfigSource : ConfigSource
interface RideOrder {
    // Kind 16: whether the ride has a chat and it is on.
    fun supportsChat(): Boolean?
    fun isChatEnabled(): Boolean?
    fun serviceType(): String?
    fun isWaiting(): Boolean
    fun isDriverArrived(): Boolean?
    fun waitTime(): Long
}

/* Kind 16's checker: the orders' repository it reads the order from (the lines cast it to OrderRepository). */
interface ChatAvailabilityChecker {
    val ordersRepository: Any?
}

/* Kind 23's holder: the refresher, the mode applier for login data in "auto" mode, and the syncer. */
interface OrderDataHolder {
    val applicationScope: Lazy<OrderDataRefresher>
    val elapsedTimeMs: Lazy<ModeHandler>
    val dataSyncer: Lazy<DataSyncer>
}
interface OrderDataRefresher {
    fun refresh(): Any?
}
interface ModeHandler {
    val applier: Lazy<*>
}
interface ModeApplier {
    suspend fun apply()
}
interface DataSyncer {
    suspend fun sync(force: Boolean)
}

/*
 * Kind 24's order check, in the background: whether the order, loaded afresh, is confirmed (no
 * line gives its body; a false answer reloads the order).
 */
@Suppress("UNCHECKED_CAST")
fun OrderCheckBlock(repository: OrderRepository, orderId: Long, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val block: suspend kotlinx.coroutines.CoroutineScope.() -> Any? = { (repository.getOrder(orderId, true) as? OrderStatus)?.isConfirmed() == true }
    return block as Function2<Any?, Any?, Any?>
}

/*
 * Kind 28's view model, plain: the wallet code check, the confirmation of the phone with its code, the
 * session saved and the wallet connection reported; its screen signals and the analytics of the check.
 */
interface WalletCodeViewModel {
    val paymentLiveData: LiveValue
    val paymentState: LiveValue
    val passcode: LiveValue
    val walletApi: WalletCodeApi
    val analyticsHelper: WalletCodeAnalytics
    val tapToSearch: android.content.Context
    val phone: String?
    val otp: String?
    val authRepository: WalletAuthRepository
    val sessionStore: WalletSessionStore
    val eventsRepository: WalletEventsRepository
}
interface WalletCodeApi {
    suspend fun apiCallInProgress(code: String): com.priravik.priravik.struct.SuccessMessageResponse?
}
interface WalletCodeAnalytics {
    val tracker: Any?
    fun phoneNumber(): String?
}
interface WalletAuthRepository {
    suspend fun confirm(phone: String, otp: String): CalculationResult
}
interface WalletSessionStore {
    fun appVersionCode(session: AuthSession): Any?
}
interface WalletEventsRepository {
    suspend fun reportEvent(name: String): CalculationResult
}

/*
 * Kind 2's names: the map's two buttons and their binder to the map controller; the binder is the screen's
 * own, whose body no line gives: its form only, set by whoever holds one.
 */
interface MapButtonsBinding {
    val primaryButton: android.view.View
    val secondaryButton: android.view.View
}
fun interface MapButtonsBinder {
    suspend fun bind(controller: MapController, primary: com.google.android.material.floatingactionbutton.FloatingActionButton, secondary: com.google.android.material.floatingactionbutton.FloatingActionButton)

    companion object {
        lateinit var binder: MapButtonsBinder

        suspend fun bind(controller: MapController, primary: com.google.android.material.floatingactionbutton.FloatingActionButton, secondary: com.google.android.material.floatingactionbutton.FloatingActionButton) =
            binder.bind(controller, primary, secondary)
    }
}

/*
 * Kind 3's names: the address map's nearby cars, loaded for the current point and the selected tariffs'
 * classes every interval of the remote settings (NEARBY_CARS_INTERVAL, seconds; the app's remote config, settable);
 * the route's tariffs state of that version holds the selected tariffs (the built TariffsState is the edit-trip row).
 */
interface AddressMapViewModel {
    val nearbyCars: LiveValue
    val currentPoint: GeoPoint?
    val locationState: NearbyLocationState
    val tariffs: Any?
    val carsRepository: NearbyCarsRepository
}
fun interface NearbyLocationState {
    fun isAvailable(): Boolean
}
interface NearbyCarsRepository {
    suspend fun loadNearby(latitude: Double, longitude: Double, classIds: IntArray): List<*>
}
data class NearbyTariffsState(val selectedTariffs: List<Tariff>?)
enum class RemoteSettingKey { NEARBY_CARS_INTERVAL }
object NearbyRemoteSettings {
    lateinit var config: RemoteConfig

    fun get(key: RemoteSettingKey): Any? = config.values[key.name]
}

// Kinds 1 and 4: the address map search's map objects and coordinates, written from their lines.

/** What a map search looks for near a point (SuspendingActionLambda 1): meet points with points of interest, or buildings. */
enum class MapObjectType { MeetPointAndPoi, Building }

/** An object on the map of a [type], drawn through its [points]. */
data class MapObject(val type: MapObjectType, val points: List<GeoPoint>)

/**
 * The map's state as the address map search reads it (MapController.mapState()): the objects of a type within
 * [radius] of a point, the camera's position and the point it looks at (nothing in the build renders map objects).
 */
interface MapObjectsState {
    fun findObjectsNear(point: GeoPoint, radius: Int, type: MapObjectType): List<MapObject>
    fun cameraPosition(): MapCameraPoint
    fun center(): GeoPoint
}

/** The nearest of the candidates to a point, with its distance (metres), by the nearest of its points; (null, null) for none. */
object MapObjectMatcher {
    fun nearest(point: GeoPoint, candidates: List<MapObject>): Pair<MapObject?, Double?> =
        candidates.mapNotNull { candidate -> candidate.points.minOfOrNull { GeoMath.distance(point, it) }?.let { candidate to it } }
            .minByOrNull { it.second } ?: Pair(null, null)
}

/** Between an address's map coordinate and a map point; an unknown coordinate is 0.0. */
object CoordinateConverter {
    fun toGeoPoint(coordinate: MapCoordinate) = GeoPoint(coordinate.latitude ?: 0.0, coordinate.longitude ?: 0.0)
    fun toCoordinate(point: GeoPoint) = MapCoordinate(point.latitude, point.longitude)
}

/** Whether two coordinates are the same when rounded to [digits] decimal places. */
object CoordinateComparer {
    fun areClose(first: MapCoordinate, second: MapCoordinate, digits: Int): Boolean {
        val scale = Math.pow(10.0, digits.toDouble())
        fun rounded(value: Double?) = value?.let { Math.round(it * scale) }
        return rounded(first.latitude) == rounded(second.latitude) && rounded(first.longitude) == rounded(second.longitude)
    }
}

/** The search radius (metres) of meet points in the signed-in user's configuration (TimeValue.config). */
interface MapSearchConfig {
    val meetPointSearchRadius: Int
}

/** The map search's settings (AddressSelectionViewModel.mapSettings): the radius (metres) buildings are searched in. */
interface MapSearchSettings {
    val buildingSearchRadius: Int
}

/** Whether the location permission is granted (RoutePointsViewModel.locationPermissions). */
interface LocationPermissions {
    suspend fun isGranted(): Boolean
}

/** The address search screen's hint row (layout activity_address_search's hidden hintLayout). */
class HintLayoutBinding(val root: android.widget.LinearLayout)
