package unnamed

import android.content.Context
import com.priravik.priravik.struct.SuccessMessageResponse
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * TripOrderPresenter's sources (the edit-trip screen's presenter): its constructor types
 * are the app's existing classes under the names the presenter gives them, with the members it
 * calls written over their existing state; what stands nowhere is written from its uses.
 */

/** The saved trips (favourites) API: LoginApiService's Public.svc templates calls. */
typealias TemplatesRepository = LoginApiService

suspend fun LoginApiService.deleteTemplates(ids: List<Long>): SuccessMessageResponse? = submitRequest(ids)

suspend fun LoginApiService.createTemplate(params: OrderRequest): SuccessMessageResponse? = addTemplate(params)

suspend fun LoginApiService.loadTemplates(): List<Template>? = loadRecentEntries()

/** The favourites the favourite form lists: the saved templates. */
suspend fun LoginApiService.loadFavorites(): List<Template>? = loadRecentEntries()

/** Google Pay's readiness on this device. */
typealias GooglePayManager = GooglePayChecker

suspend fun GooglePayChecker.isReadyToPay(context: Context): Boolean = isGooglePayAvailable(context)

/** The in-memory cache (SP id 114) the options screen reads the trip from ("ORDER_OBJECT"). */
typealias ObjectStorage = ActiveOrderHolder

fun ActiveOrderHolder.put(value: Any?, key: String) = logOrder(value, key)

/**
 * The trips as the edit-trip presenter reads and saves them: the orders' repository's trips, their
 * tariffs' placeholders (OrderRepository.fillPlaceholders), and the edited trip's save, sent as the
 * order's request fields with its id (OrderEditEndpoint: a path of our own, no edit path is named
 * in the first commit; the answer is a SuccessMessageResponse as the templates' calls read it).
 */
class TripRepository(private val orders: OrderRepository, private val flow: TripResultFlow) {
    /** The stored trip, else the backend's. */
    suspend fun getTrip(tripId: Long): Trip? = orders.getTrip(tripId, false)

    fun applyTariffs(trip: OrderStatus, tariffs: List<TaxiTariff>, flag: Boolean) =
        OrderRepository.fillPlaceholders(trip, ArrayList(tariffs), flag)

    suspend fun updateTrip(tripId: Long, params: OrderRequest): SuccessMessageResponse? = withContext(Dispatchers.IO) {
        val url = flow.requestExecutor.queryHostCandidate(OrderEditEndpoint.path)
        val body = params.params.orEmpty() + ("id" to tripId)
        val answer = flow.client.executeWithRetry(Request2(HttpMethod.POST, url, query = flow.authQuery(), body = body), 0).body
        runCatching { GsonHelper.gson.fromJson(answer, SuccessMessageResponse::class.java) }.getOrNull()
    }
}

private object OrderEditEndpoint : ApiEndpoint5("OrderEdit")

fun Trip.isClosed(): Boolean = isTripClosed()

/** The server's system parameters (EWALLET_DEFAULT). */
typealias SystemParameters = GetBooleanSystemParameterUseCase

/** The favourites' analytics: the presenter reports a saved template to its tracker. */
typealias AnalyticsHolder = FavoriteAnalytics

/** The sign-in state the presenter is handed (it reads none of it). */
typealias AuthManager = CoroutineDispatchers

/** The payment methods' analytics: a new default method is reported as a selection. */
typealias AnalyticsEvents = PaymentAnalytics

fun PaymentAnalytics.onPaymentMethodChanged(type: String?, id: Int?) = onPaymentMethodSelected(id, type)

/** The user's payment methods: PaymentsRemoteSource's accounts, fetched again for the edited trip. */
typealias PaymentMethodsInteractor = PaymentsRemoteSource

@Suppress("UNUSED_PARAMETER")
fun PaymentsRemoteSource.loadPaymentMethods(tripId: Long?, tariffIds: List<Int>, extraMethods: List<String>): CalculationResult = reload()

/** The payment method a trip's (type, account) pair names, among the loaded ones (PaymentMethodsLoader.findById). */
fun PaymentMethodResolver.resolve(type: String?, id: Int?): CalculationResult = find(id, type)

/** The trip being edited, as the screen's copy of it: loaded by LoadTripTask (BackgroundWorkCoroutine 0), re-emitted with its tariffs. */
class TripStore {
    val trip = MutableStateFlow<Trip?>(null)
}

/** The time text a trip carries (the server's local date and time). */
object DateFormats {
    val serverFormat: SimpleDateFormat get() = DateFormatHolder.format
    // AsyncTaskLambda 13 reads it under this name.
    val server get() = serverFormat

    /** The joint-trip search's time, in the zone of the time picked (SortCallback 5). */
    val searchTime = SimpleDateFormat()

    /** An order link's date (MultiTaskHandler's regular order from the joint-trip results): the server's format. */
    val orderDateFormat: SimpleDateFormat get() = serverFormat
}

/** A debug line in the app's log. */
fun logDebug(source: Any?, message: String) = AppLog.logDebug(source, message)

/** An analytics event to [tracker] (no parameters unless given). */
fun reportEvent(name: String, params: Map<String, Any?>? = null, tracker: AnalyticsTracker) =
    LayoutInflaterUtils.logEvent(name, params, 6, tracker)

/** The outcome of the presenter's check before a save: success, or the reason it fails. */
open class TripCheck

object TripCheckSuccess : TripCheck()

class TripCheckFailure(val message: String?) : TripCheck()

/**
 * Edits a trip against its loaded form (TripOrderPresenter): its route points, options and tariffs
 * as the trip holds them, and the check before a save (the edited trip keeps a first point).
 */
class TripInteractor(private val tariffGroups: TariffGroupRepository) {
    fun getRoutePoints(trip: OrderStatus): List<RoutePoint?> = trip.getRoutePoints()

    fun hasAdditionalOptions(trip: OrderStatus): Boolean = !trip.getSelectedOptions().isNullOrEmpty()

    fun getOptions(trip: OrderStatus): List<VisibilityHolder> = trip.getSelectedOptions().orEmpty()

    /** The trip's tariffs among the loaded tariff groups. */
    suspend fun getTariffs(trip: OrderStatus): List<TaxiTariff> =
        tariffGroups.filterItemsByIds(tariffGroups.loadItems(), trip.getTariffTypes()).orEmpty()

    /** A trip without its first point can't be saved; [current] is the trip as loaded. */
    @Suppress("UNUSED_PARAMETER")
    fun checkTrip(current: Trip?, trip: OrderStatus): TripCheck =
        if (trip.getRoutePoints().firstOrNull()?.pointData != null) TripCheckSuccess else TripCheckFailure(null)
}

/** A loaded payment method as the payment panel takes and the screen shows it ("extraSelectedPaymentMethod"). */
fun toSelectedPaymentMethod(method: PaymentMethod): PaymentMethodDto = PaymentMethodDto(
    method.id, method.type, method.name, isActive = method.active, balance = method.balance,
    subtitle = method.description,
)

/** The screen's messages: notices on its result events (EditTripViewModel.resultEvent, shown as a snackbar). */
class MessageDispatcher(private val events: EventData) {
    fun showMessage(text: String) = events.postValue(EditTripEventNotice(text))
}

/** The device's facts the presenter is handed (SP id 8). */
typealias DeviceInfoProvider = DeviceInfo

/**
 * The payment method the user last made a trip's default (TripOrderPresenter.saveTrip), kept in the
 * in-memory cache beside the loaded methods. Inferred: no default-method store stands in the tree.
 */
class PaymentMethodStore(private val cache: ActiveOrderHolder) {
    fun setDefault(method: PaymentMethod) = cache.logOrder(method, "DEFAULT_PAYMENT_METHOD")
}

/** The route map's settings the presenter opens a trip's route with (the activity graph's RouteSettings). */
class ConfigRepository(private val settings: RouteSettings) {
    fun getConfig(): RouteMapConfig = RouteMapConfig(settings)
}

class RouteMapConfig(val mapSettings: RouteSettings?)

val RouteSettings.zoom: Double get() = mapZoom()

/** The signed-in session SessionHolder holds: the Hello answer (session, profile and city), null when signed out. */
class Session(val answer: LoginResponseDto?) {
    // a session by its key, as ApiClient.fetchResource 6 builds it
    var id = ""
    var key = ""
    var user: SessionUser? = null

    constructor(id: String, key: String, user: SessionUser) : this(null) {
        this.id = id
        this.key = key
        this.user = user
    }
}

/** The session's city with the session's time zone (the trip's time is shown in it). */
class SessionCity(val city: LoginResponseDto.CityDto?, val timeZone: String?)

val SessionHolder.city: SessionCity? get() = session?.answer?.let { SessionCity(it.city, it.timeZoneId) }

/** Where a route point shows; the edit-trip options screen lists the main screen's points. */
enum class RouteScreen { MAIN_SCREEN }

/** The points a screen shows: the main screen shows each set point. */
@Suppress("UNUSED_PARAMETER")
fun filterForScreen(points: List<RoutePoint?>?, screen: RouteScreen): List<RoutePoint>? = points?.filterNotNull()

/** A route point as the route list shows it. */
fun toRoutePointUi(point: RoutePoint): RoutePointItem = RoutePointItem(point.getLabel(), point, isVisible = true)

/** The options screen's state (the route points, the options, the other options, the trip). */
typealias OptionsState = OrderServiceOptionsDataset

/** A route point's comment counts as shown unless the point is hidden from the map. */
object VisibilityResolver {
    @Suppress("UNUSED_PARAMETER")
    fun resolve(point: RoutePoint, trip: VisibilityQuery?): VisibilityState =
        if (point.meta?.isVisibleOnMap == false) VisibilityState.HIDDEN else VisibilityState.VISIBLE
}

/** The favourite form (name, description, the saved favourites, shown). */
data class FavoriteForm(val name: String?, val description: String?, val favorites: List<Template>, val visible: Boolean)

/** The options screen (AdditionalOptionsActivity) for a trip, as ActivityHelpers builds its intent. */
fun AdditionalOptionsActivity.Companion.createIntent(
    activity: android.app.Activity,
    tripId: Long,
    hasOptions: Boolean,
    options: List<String?> = emptyList(),
): android.content.Intent = ActivityHelpers.instance.createAdditionalOptionsIntent(activity, tripId, hasOptions, options.filterNotNull())

/*
 * The trip and template under the names the presenter reads: the route's points, the comments, the
 * scheduled time (DateEx), the payment account, the car class (the first tariff), and the template
 * and save request each becomes.
 */
fun OrderStatus.getAddresses(withEmpty: Boolean): List<RoutePoint?> = if (withEmpty) routeEx else routeEx.filterNotNull()

val OrderStatus.routePoints: List<RoutePoint> get() = routeEx.filterNotNull()

var OrderStatus.comment: String?
    get() = getComment()
    set(value) = setComment(value)

/** The delivery's text (AdvancedDeliveryInfo), the comment beside the trip's own. Inferred. */
val OrderStatus.additionalComment: String? get() = advancedDeliveryInfo?.text

val OrderStatus.tripTime: String? get() = dateEx

val OrderStatus.paymentMethodId: Int? get() = account

val OrderStatus.vehicleClass: Int? get() = tariffs?.firstOrNull()

fun OrderStatus.toTemplate(): Template = toEditable()

fun OrderStatus.toUpdateParams(method: PaymentMethod?): OrderRequest = buildRequest(method)

val RoutePoint.comment: String? get() = pointData?.comment

/** A template's name when none is given: its first point's. */
fun Template.defaultName(): String? = getFirstPointName()

fun Template.toParams(context: Context): OrderRequest = toOrderRequest().toRequest(context)

/** The signed-in session as it stands now (the Hello answer the sign-in state holds). */
fun CoroutineDispatchers.signInAnswer(): LoginResponseDto? = (observe() as? kotlinx.coroutines.flow.StateFlow<LoginResponseDto?>)?.value

/** The signed-in profile's city (TripOrderPresenter.openSupport). */
fun cityOf(profile: LoginResponseDto): LoginResponseDto.CityDto? = profile.city

/** The device's maker and model, which the support message carries. */
fun DeviceInfo.deviceInfo(): com.priravik.tools.device.HardwareInfo = com.priravik.tools.device.HardwareInfo.create()

/** Writes to support: a message to [contact] with the device's facts. */
object SupportLauncher {
    fun open(context: Context, contact: String, deviceInfo: Any) = context.startActivity(
        android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:$contact"))
            .putExtra(android.content.Intent.EXTRA_TEXT, deviceInfo.toString()).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
