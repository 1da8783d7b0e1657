package unnamed

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson

// what CoroutineStep's kinds 2, 3, 7-10, 15, 16 and 19-21 read, written plainly from their lines (inferred;
// nothing in the build builds these kinds, so no job runs them).

/** Kinds 2/3's chat view model (the built ChatViewModel is the support chat's gateway holder, another shape). */
interface ChatSessionViewModel {
    val refreshJob: MutableLiveData<Boolean>
    val repository: ChatSessionRepository
    val isRefreshing: MutableLiveData<Any?>
    val orderSources: OrderSources
}

interface ChatSessionRepository {
    suspend fun fetchSession(key: Long, session: String): Any?
}

interface OrderSources {
    val orders: Any?
    val accounts: Any?
}

interface ChatSettingsLoader {
    suspend fun loadSettings(key: Long, orders: OrderRepository, accounts: AccountStore): Any?
}

object DataMappers {
    lateinit var settingsLoader: ChatSettingsLoader

    /** Kind 9: the ticket info's body parsed with the service's Gson; null when empty or unparsable. */
    fun mapTicketInfo(info: TripApiResponse?, json: Gson): TicketInfo? {
        val body = info?.body
        return if (!body.isNullOrEmpty()) runCatching { json.fromJson(body, TicketInfo::class.java) }.getOrNull() else null
    }
}

/** TripService.api (kinds 7-10): the trip's remote requests by id. */
interface TripServiceApi {
    suspend fun fetchTripInfo(id: String): TripApiResponse?
    suspend fun fetchTickets(id: String): TripApiResponse?
    suspend fun cancelBooking(id: Long): CancelBookingResponse
    suspend fun fetchTicketInfo(id: String): TripApiResponse?
    suspend fun fetchAddresses(id: String): TripApiResponse?
}

class TripApiResponse(val body: String?)

class CancelBookingResponse(val code: Int, val lat: Double?, val lon: Double?, val acc: Float?)

/** Kind 8's address (the built Address is a route point's, another shape). */
data class CancelPointAddress(val latitude: Double? = null, val longitude: Double? = null, val accuracy: Float? = null)

class AddressList(val addresses: List<CancelPointAddress>? = null)

/** Kind 15's ride (the package's Ride is a support row, another shape). */
interface RideDetails {
    val repository: RideDetailRepository
    val orderFlow: MutableLiveData<Any?>
    fun toDetails(order: Any?): Any?
    fun isActive(): Boolean
}

interface RideDetailRepository {
    suspend fun getDetail(id: Long, force: Boolean): Any?
}

/** OrderRepository.storage (kinds 16, 19-21): an order's stored changes by id. */
interface OrderStorage {
    suspend fun confirm(id: Long): Any?
    suspend fun update(id: Long, type: Boolean?, update: OrderUpdate): Any?
    suspend fun update(id: Long, patch: OrderPatch): Any?
    suspend fun remove(id: Long, value: String): Any?
    suspend fun clear(id: Long, values: List<*>): Any?
}

interface OrderPatch

/** Kind 14's request answer: Success, Failure or NoResult (a result that carries neither data nor an error). */
sealed interface SubmitResult

object NoResult : CalculationResult(), SubmitResult

/** Kinds 13/14's joint-trip list view model: the accept of a trip and a request about an order or a trip. */
interface JointTripViewModel {
    val uiState: kotlinx.coroutines.flow.MutableStateFlow<JointTripUiState>
    val tripRepository: JointTripRepository
    val selection: kotlinx.coroutines.flow.MutableStateFlow<Any?>
    val requestRepository: JointRequestRepository
    val events: kotlinx.coroutines.channels.Channel<Any?>
    val items: kotlinx.coroutines.flow.StateFlow<List<Any?>>
    val pendingId: kotlinx.coroutines.flow.MutableStateFlow<Long>
    fun refresh()
}

data class JointTripUiState(val isLoading: Boolean = false, val isSending: Boolean = false)

interface JointTripRepository {
    suspend fun accept(key: Long, tripId: Long?): Any?
}

interface JointRequestRepository {
    suspend fun submit(key: Long, text: String, tripId: Long?, target: RequestTarget?): SubmitResult
}

data class OrderSelection(val id: Long)
data class TripSelection(val id: Long)
enum class TargetType { ORDER }
data class RequestTarget(val type: TargetType, val id: Long, val extra: Any?)
object RequestSentEvent
data class ItemsChangedEvent(val items: List<Any?>, val changed: Boolean)

/** Kind 14's j21.f (an R8 name not identified in the served jars): the items handed on as a list copy. */
object j21 {
    fun f(items: List<Any?>): List<Any?> = items.toList()
}

/** Kind 5's driver chat poll (the built DriverChatViewModel reads the stored messages, another shape). */
interface DriverChatPoll {
    val events: kotlinx.coroutines.channels.Channel<Any?>
    val mutableState: kotlinx.coroutines.flow.MutableStateFlow<DriverChatPollState>
    val apiClient: ChatApiHolder
    var retries: Int
    val appConfig: AppConfigValues
}

interface ChatApiHolder {
    val client: Any?
}

interface ChatItemsApi {
    suspend fun fetchItems(key: Long): CalculationResult
}

interface AppConfigValues {
    fun getValue(key: String): Any?
}

data class DriverChatPollState(
    val messages: List<PolledChatMessageUi> = emptyList(),
    val checkOutgoing: Boolean = false,
    val initialLoading: Boolean = true
)

class ChatMessages(val items: List<PolledChatMessage>) : List<PolledChatMessage> by items

class PolledChatMessage(
    val id: Long,
    val isRead: Boolean,
    val text: String,
    val direction: MessageDirection,
    val position: MessagePosition,
    val createdAt: Long
)

enum class MessagePosition { LAST, FIRST, MIDDLE, SINGLE, UNKNOWN }
enum class MessagePositionUi { LAST, FIRST, MIDDLE, SINGLE }
enum class MessageStatusUi { UNKNOWN }
typealias MessageDirectionUi = MessageDirection

data class PolledChatMessageUi(
    val id: Long,
    val isNew: Boolean,
    val text: ChatMessageData,
    val status: MessageStatusUi,
    val direction: MessageDirection,
    val position: MessagePositionUi,
    val createdAt: Long,
    val authorName: String?
)

object NoOutgoingMessages
object PollingFailed

// what CoroutineStep's kind 18 and the else read, written plainly from their lines (nothing builds them).

/** OrderRepository.listCache (kind 18): the per-key lists kind 0 hands on, built on first read. */
class OrderListCache {
    val holder: Lazy<ConcurrentHashMapHolder> = lazy { ConcurrentHashMapHolder() }
}

/** Kind 18's entry for a confirmed order (no line gives it fields). */
class CacheEntry

/** The else's subscription target (CancelNotification.target): it reports to its listeners. */
interface CancelTarget {
    fun addListener(listener: NotificationCancelListener, notifyNow: Boolean)
    fun removeListener(listener: NotificationCancelListener)
}

/** The else's listener (imported there as CancelListener: the built one is the wear request's): what the target reports goes out on the producer's channel. */
class NotificationCancelListener(private val producer: kotlinx.coroutines.channels.ProducerScope<Any?>, val key: Long) {
    fun onEvent(value: Any?) {
        producer.trySend(value)
    }
}

/**
 * StartupTaskLambda 13's step (the first commit's StartupTask 13 builds it as CoroutineStep(init, null, 6), a one-capture
 * lambda over the initializer, whose kind clashes with CoroutineStep 6's trip info): launched on the initializer's
 * background scope, it reads the initializer's lazy steps so each dependency is built there (inferred from
 * SessionInitializer's lines: "each is resolved only when first read").
 */
class SessionStartStep(private val init: Any?, private val unused: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        val initializer = init as SessionInitializer
        with(initializer) {
            listOf(lazyStepOne, lazyStepTwo, lazyStepThree, lazyStepFour, lazyStepFive, lazyStepSix, lazyStepSeven,
                lazyStepEight, lazyStepNine, lazyStepTen).forEach { it.value }
        }
        return Unit
    }
}
