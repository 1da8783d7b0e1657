package unnamed

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.StateFlow
import unnamed.DependencyLookup as DependencyResolver
import unnamed.DependencyLookup as InstanceResolver
import unnamed.DependencyLookup as ServiceResolver
import unnamed.DependencyLookup as ComponentResolver
import unnamed.DependencyLookup as BeanResolver
import unnamed.DependencyLookup as ModuleResolver
import unnamed.DependencyLookup as SingleResolver
import unnamed.DependencyLookup as FactoryResolver
import unnamed.DependencyLookup as ScopeResolver
import unnamed.DependencyLookup as DefinitionResolver
import unnamed.Success as ResultSuccess
import unnamed.Failure as ResultFailure
import java.time.Instant
import java.util.Date
import unnamed.LoginHandlerImpl
import unnamed.FlagsRequest
import com.priravik.priravik.struct.SuccessMessageResponse as BaseResponse
import unnamed.TransactionTask as BackgroundWorkCoroutine
import unnamed.LivechatMessage as ChatMessage
import unnamed.ChatMessageType as MenuType
import unnamed.GroupPosition as BubblePosition

/**
 * Facade over one lazily resolved service, selected by [page].
 */
class ApiClient2(source: LocationSource, page: Int) {

    /**
     * Each page picks one resolver type and argument, and pages outside 1..17 fall back to
     * ProviderFactory. Every method below casts the resolved value to its own API type, so calling
     * a method the chosen service does not implement throws ClassCastException.
     */
    val serviceLazy: Lazy<*> = when (page) {
        1 -> LazyFactory.create(DependencyResolver(source, 20))
        2 -> LazyFactory.create(InstanceResolver(source, 28))
        3 -> LazyFactory.create(ServiceResolver(source, 3))
        4 -> LazyFactory.create(ServiceResolver(source, 22))
        5 -> LazyFactory.create(ComponentResolver(source, 6))
        6 -> LazyFactory.create(ComponentResolver(source, 18))
        7 -> LazyFactory.create(BeanResolver(source, 2))
        8 -> LazyFactory.create(BeanResolver(source, 8))
        9 -> LazyFactory.create(BeanResolver(source, 28))
        10 -> LazyFactory.create(ModuleResolver(source, 16))
        11 -> LazyFactory.create(ServiceProvider(source, 17))
        12 -> LazyFactory.create(ProviderFactory3(source, 28))
        13 -> LazyFactory.create(SingleResolver(source, 23))
        14 -> LazyFactory.create(SingleResolver(source, 28))
        15 -> LazyFactory.create(FactoryResolver(source, 25))
        16 -> LazyFactory.create(ScopeResolver(source, 6))
        17 -> LazyFactory.create(DefinitionResolver(source, 5))
        else -> LazyFactory.create(ProviderFactory(source, 28))
    }

    suspend fun fetchProfile(orderId: FlagsRequest): Any? =
        CoroutineLauncher.withContext(Dispatchers.IO, SuspendCaseLambda(this, orderId, null, 3))

    fun resetState() {
        val boundState = serviceLazy.value as LoginHandlerImpl
        boundState.state.replace(null, ErrorResult2(null))
    }

    fun setBiometricsEnabled(enabled: Boolean?) {
        (serviceLazy.value as SettingsStore).preferences().put(PreferenceKey("use_biometrics"), enabled == true)
    }

    fun groupByDate(items: List<FeedbackItem>): List<ChatMessage> = buildList {
        // The first item is compared with the epoch, so it gets a date header unless it falls on
        // that same day.
        val epoch = Date.from(Instant.ofEpochMilli(0L))
        val now = Date.from(Instant.now())
        // -1 means no last-read id and disables the unread marker.
        val lastReadId = if ((serviceLazy.value as ChatReadState).hasLastRead.get()) {
            (serviceLazy.value as ChatReadState).lastReadId.get()
        } else {
            -1L
        }
        // Set after the last read message so the next unread one gets a marker.
        var afterLastRead = false

        items.forEachIndexed { index, item ->
            val curr = item.toChatMessage()
            val date = curr.date
            val isRead = curr.isRead
            val next = items.getOrNull(index + 1)?.toChatMessage()
            val prev = items.getOrNull(index - 1)?.toChatMessage()
            val prevDate = prev?.date ?: epoch

            var addedDate = false
            // A header goes before the first item of each day; today's day uses DateToday without
            // a date.
            if (!isSameDay(date, prevDate)) {
                if (isSameDay(date, now)) {
                    add(ChatMessage.EMPTY.copy(type = MenuType.DateToday))
                } else {
                    add(ChatMessage.EMPTY.copy(type = MenuType.Date, date = date))
                }
                addedDate = true
            }
            // The marker appears only when the item directly after the last-read one is unread.
            if (afterLastRead && !isRead) {
                add(ChatMessage.EMPTY.copy(type = MenuType.UnreadMarker))
            }
            val type = curr.type
            if (type == MenuType.Regular) {
                // A neighbour groups with this item only if it is also Regular, has the same read
                // state, and no date header separates them.
                val prevType = if (prev == null || isRead != prev.isRead ||
                    prev.type != MenuType.Regular || addedDate
                ) null else prev.type
                val nextType = if (next == null || isRead != next.isRead ||
                    next.type != MenuType.Regular || !isSameDay(next.date, date)
                ) null else next.type
                add(
                    curr.copy(
                        position = when {
                            // Three same-day read Regular items come out as First, Middle, Last;
                            // an isolated one is Single.
                            type == prevType && type == nextType -> BubblePosition.Middle
                            type != prevType && type != nextType -> BubblePosition.Single
                            type != prevType -> BubblePosition.First
                            else -> BubblePosition.Last
                        },
                    ),
                )
            } else {
                add(curr)
            }
            // This is recomputed on every item, so it stays true for one step only, and never
            // after the final item.
            afterLastRead = lastReadId != -1L && curr.id == lastReadId && index != items.size - 1
        }
    }

    /**
     * Compares calendar fields of the default time zone, so items are split at local midnight.
     */
    private fun isSameDay(first: Date, second: Date): Boolean =
        first.year == second.year && first.month == second.month && first.date == second.date

    suspend fun fetchAuthToken(): Any {
        val result = (serviceLazy.value as AuthTokenApi).requestToken()
        // Success needs both the flag and a non-null token; otherwise the failure carries the
        // server message, which may be null.
        return if (result?.success == true && result.token != null) {
            ResultSuccess(result.token!!)
        } else {
            ResultFailure(Exception(result?.message))
        }
    }

    suspend fun validateCode(code: String): Any? {
        // Exceptions from validate, other than cancellation, are returned as ResultFailure instead of propagating.
        val result = runCatching {
            val dto = (serviceLazy.value as CodeValidationApi).validate(code)
            ResultSuccess(
                AboutTextFinished(
                    dto?.message ?: "",
                    dto?.error?.code ?: "",
                    dto?.success == true,
                ),
            )
        }
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        return if (error != null) ResultFailure(error) else result.getOrNull()
    }
    suspend fun sendRequest(request: DisplayEvent): Any {
        val api = serviceLazy.value as DisplayEventApi
        // The cast is non-null, so a null response throws here rather than becoming a failure.
        val response = CoroutineLauncher.withContext(
            Dispatchers.IO,
            SendDisplayEventTask(api, request.urlSuffix, request.textDisplayed, request.buttonTextDisplayed, null),
        ) as BaseResponse
        // Only an explicit true succeeds; null or false yields a failure.
        if (response.success == true) {
            return ResultSuccess(Unit)
        }
        return ResultFailure(RuntimeException(response.message))
    }

    suspend fun fetchTransactionId(
        orderId: Long?,
        sum: Int?,
        login: String?,
        number: Long?,
    ): Any {
        val facade = serviceLazy.value as TransactionApi
        val response = CoroutineLauncher.withContext(
            Dispatchers.IO,
            BackgroundWorkCoroutine(orderId, sum, login, number, facade, null),
        ) as TransactionResponse?
        if (response?.success == true) {
            return ResultSuccess(response.id)
        }
        return ResultFailure(Exception(response?.message))
    }

    fun getDeviceSettings(): StateFlowView = StateFlowView((serviceLazy.value as OrderChangeState).flow, 0)

    suspend fun loadTariffs(params: Map<String, Any?>, tariffTypeIds: List<*>): List<*> {
        val js = serviceLazy.value as TariffApi
        val mb = QueryMapBuilder()
        // The key is added only for a non-empty list, so an empty filter sends the caller's params
        // unchanged.
        if (tariffTypeIds.isNotEmpty()) mb.put("tariffTypeIds", tariffTypeIds)
        val q = params + mb.build()
        // A null result yields an empty list instead of failing.
        val tariffs = CoroutineLauncher.withContext(Dispatchers.IO, CoroutineTask(js, q, null, 5)) as List<TariffDto>?
        return tariffs?.map { it.toSavedOrderDto() } ?: emptyList<Any?>()
    }

    suspend fun loadStatus(key: String, sessionId: String): Any {
        val svc: StatusApi = serviceLazy.value as StatusApi
        // The service must be a StatusApiImpl, not just a StatusApi.
        val dto = (svc as StatusApiImpl).fetchStatus(key, sessionId)
        if (dto != null) {
            return ResultSuccess(
                StatusResult(
                    when (dto.status) {
                        // Only 0 and 1 have their own codes; any other status maps to
                        // StatusCodeOther.
                        0 -> StatusCodeZero
                        1 -> StatusCodeOne
                        else -> StatusCodeOther
                    },
                    dto.authKey ?: "",
                ),
            )
        }
        return ResultFailure(null)
    }

    suspend fun fetchAccountInfo(id: Long): Any {
        val rs = serviceLazy.value as AccountApi
        val dto = CoroutineLauncher.withContext(Dispatchers.IO, FetchByIdTask(rs, id, null, 6)) as AccountInfoDto?
            ?: return ResultFailure(null)
        val details = dto.details
        // Missing details or fields become empty strings, so CancelTripInfo never holds null text.
        val info = if (details != null) {
            CancelTripInfo(
                details.title ?: "",
                details.description ?: "",
                details.note ?: "",
                CancelTripAddress(details.address?.title ?: "", details.address?.subtitle ?: ""),
            )
        } else {
            CancelTripInfo(
                "",
                "",
                "",
                CancelTripAddress("", ""),
            )
        }
        return ResultSuccess(
            CancelTripData(
                id,
                dto.title ?: "",
                info,
                dto.actions
                    ?.map { d -> CancelActionItem(d.code ?: "", d.title ?: "", d.description ?: "", d.isEnabled ?: false) }
                    ?: emptyList(),
            ),
        )
    }
}

// what fetchAuthToken and validateCode read (inferred from their lines: no service in the tree answers them).
/** A token request: its success flag, the token, and the server's message on failure. */
interface AuthTokenApi {
    suspend fun requestToken(): AuthTokenResponse?
}

class AuthTokenResponse(val success: Boolean?, val token: String?, val message: String?)

/** A code check: its success flag, a message, and the error's code on failure. */
interface CodeValidationApi {
    suspend fun validate(code: String): CodeValidationResponse?
}

class CodeValidationResponse(val success: Boolean?, val message: String?, val error: CodeError?)

class CodeError(val code: String?)

/** A checked code as validateCode answers it: the message, the error code, whether it passed. */
class AboutTextFinished(val message: String, val code: String, val valid: Boolean)

// sendRequest's display event and fetchTransactionId's request (inferred from their lines), each sent
// on the IO dispatcher by its task as ApiClient's request blocks send theirs.
data class DisplayEvent(val urlSuffix: String, val textDisplayed: String?, val buttonTextDisplayed: String?)

interface DisplayEventApi {
    suspend fun send(urlSuffix: String, textDisplayed: String?, buttonTextDisplayed: String?): BaseResponse?
}

class SendDisplayEventTask(val api: DisplayEventApi, val urlSuffix: String, val text: String?, val button: String?, completion: Continuation<*>?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { api.send(urlSuffix, text, button) }
}

interface TransactionApi {
    suspend fun fetchTransactionId(orderId: Long?, sum: Int?, login: String?, number: Long?): TransactionResponse?
}

class TransactionResponse(val id: String?) : BaseResponse()

class TransactionTask(val orderId: Long?, val sum: Int?, val login: String?, val number: Long?, val api: TransactionApi, completion: Continuation<*>?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { api.fetchTransactionId(orderId, sum, login, number) }
}

/** getDeviceSettings' read-only view of a state flow (the state the device settings service holds). */
class StateFlowView(flow: StateFlow<Any?>, ignored: Int) : StateFlow<Any?> by flow

/** loadStatus' service: a StatusApi that also answers a session's sign-in status by key (inferred from its lines). */
abstract class StatusApiImpl : StatusApi {
    abstract suspend fun fetchStatus(key: String, sessionId: String): SessionStatusDto?
}

class SessionStatusDto(val status: Int?, val authKey: String?)

/** A session's status as loadStatus answers it: 0 and 1 have their own codes, any other is StatusCodeOther. */
class StatusResult(val code: StatusCode, val authKey: String)

sealed class StatusCode
object StatusCodeZero : StatusCode()
object StatusCodeOne : StatusCode()
object StatusCodeOther : StatusCode()

// fetchAccountInfo's service, task and types (inferred from its lines): a trip's cancel screen data by id
// (title, details with an address, the actions), fetched on the IO dispatcher as the other requests here are.
interface AccountApi {
    suspend fun fetchAccountInfo(id: Long): AccountInfoDto?
}

class FetchByIdTask(val api: AccountApi, val id: Long, completion: Continuation<*>?, kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = FlowUtils.call(continuation as Continuation<*>) { api.fetchAccountInfo(id) }
}

class AccountInfoDto(val title: String?, val details: Details?, val actions: List<Action>?) {
    class Details(val title: String?, val description: String?, val note: String?, val address: Address?)
    class Address(val title: String?, val subtitle: String?)
    class Action(val code: String?, val title: String?, val description: String?, val isEnabled: Boolean?)
}

class CancelTripAddress(val title: String, val subtitle: String)
class CancelTripInfo(val title: String, val description: String, val note: String, val address: CancelTripAddress)
class CancelActionItem(val code: String, val title: String, val description: String, val isEnabled: Boolean)
class CancelTripData(val id: Long, val title: String, val info: CancelTripInfo, val actions: List<CancelActionItem>)

// loadTariffs' service, task and types, in the plainest form its lines read (nothing calls it): a tariff list
// fetched with the query on the IO dispatcher, each tariff turned into its saved-order form.
interface TariffApi {
    suspend fun loadTariffs(query: Map<String, Any?>): List<TariffDto>?
}

interface TariffDto {
    fun toSavedOrderDto(): Any?
}

/** A query's extra parameters, added one by one. */
class QueryMapBuilder {
    private val map = LinkedHashMap<String, Any?>()
    fun put(key: String, value: Any?) { map[key] = value }
    fun build(): Map<String, Any?> = map
}

@Suppress("UNUSED_PARAMETER")
private fun CoroutineTask(api: TariffApi, query: Map<String, Any?>, completion: Continuation<*>?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as Continuation<*>) { api.loadTariffs(query) } }

// groupByDate's names (inferred from its lines): its ChatMessage is the live chat's LivechatMessage (the fields of
// FeedbackItem), its MenuType the message's ChatMessageType, its BubblePosition GroupPosition (LivechatMessage's BubbleShape).
/** The live chat's read mark: whether a message was read, and the last read one's id. */
interface ChatReadState {
    val hasLastRead: java.util.concurrent.atomic.AtomicBoolean
    val lastReadId: java.util.concurrent.atomic.AtomicLong
}

/** A live chat message from its DTO: a Regular row, Single until groupByDate places it. */
fun FeedbackItem.toChatMessage(): ChatMessage = ChatMessage(
    id ?: ChatMessage.EMPTY.id, MenuType.Regular, BubblePosition.Single, text.orEmpty(), sentAt ?: ChatMessage.EMPTY.sentAt,
    isMine == true, ChatMessageAuthor.EMPTY, ReplyInfo.EMPTY, attachments.orEmpty(), iconEmoji.orEmpty(), links.orEmpty(),
    actions.orEmpty(), meta.orEmpty(),
)

/** groupByDate's copy under its names: date is sentAt, position the bubble's shape. */
private fun ChatMessage.copy(type: MenuType = this.type, date: Date = sentAt, position: BubblePosition = bubbleShape): ChatMessage =
    copy(type = type, sentAt = date, bubbleShape = position)
