/*
 * Types that first-commit files build on and that the tree holds nowhere under any name:
 * each with only what its users read, written from those lines.
 */
package unnamed

import kotlinx.coroutines.flow.transformLatest

/** What FlowContinuation keeps across a suspension of AddressLookupCollector.emit; no member of it is read. */
interface PendingItem

/** IterateContinuation's saved source and entry of AddressLookupCollector.emit; no member of them is read. */
interface LookupSource
interface LookupEntry

/** What ContentHostFragment builds its content with, inside its view. */
fun interface ContentFactory {
    fun create(container: android.view.ViewGroup): android.view.View?
}

/**
 * The transform FlowTransformer and CountProvider implement (FlowTransformer names it FlowStage, a built flow
 * class; CountProvider names it FlowTransformer, FlowTransformer's own name): a flow in, a flow out.
 */
interface FlowStageTransform {
    fun transform(fs: kotlinx.coroutines.flow.Flow<Any?>): kotlinx.coroutines.flow.Flow<Any?>
}

/** FlowTransformer's logger and retry settings; no member of them is read. */
interface TrackingLogger
interface RetrySettings

/**
 * Flow stages and collectors that the flow pieces build by kind (FlowTransformer's IndexedFlow, CountProvider's
 * FlowMapper, FlowStepAction's WrappingCollector and DelegatingCollector): as with ClockProvider, no kind's
 * change stands in the tree, so the values pass on as the upstream emits them.
 */
class IndexedFlow(upstream: kotlinx.coroutines.flow.Flow<Any?>, val kind: Int) : kotlinx.coroutines.flow.Flow<Any?> by upstream
class FlowMapper(upstream: kotlinx.coroutines.flow.Flow<Any?>, val kind: Int) : kotlinx.coroutines.flow.Flow<Any?> by upstream {
    /** the (kind, upstream, owner) form SessionFlowCoroutine 2 builds; the owner adds nothing. */
    constructor(kind: Int, upstream: kotlinx.coroutines.flow.Flow<Any?>, owner: Any?) : this(upstream, kind)
    companion object {
        /** BackgroundSyncTask 2's timer, passed on as it emits. */
        fun map(upstream: kotlinx.coroutines.flow.Flow<*>): kotlinx.coroutines.flow.Flow<Any?> = FlowMapper(upstream, 0)
    }
}
class WrappingCollector(downstream: kotlinx.coroutines.flow.FlowCollector<Any?>, val kind: Int) : kotlinx.coroutines.flow.FlowCollector<Any?> by downstream
class DelegatingCollector(downstream: kotlinx.coroutines.flow.FlowCollector<Any?>, val kind: Int) : kotlinx.coroutines.flow.FlowCollector<Any?> by downstream

/**
 * What DebounceSuspendLambda runs its kinds on: the time of the last action, the screen's arguments (their id),
 * its load and refresh, the query state it debounces and the channel its refresh signal goes to.
 */
interface Debouncer {
    val lastActionTime: kotlinx.coroutines.flow.MutableStateFlow<Long>
    val args: Args
    suspend fun load(id: Long)
    suspend fun refresh(id: Long)
    val queryState: kotlinx.coroutines.flow.Flow<Any?>
    val updates: kotlinx.coroutines.channels.SendChannel<Any?>
    /** The debounced value for the screen's id (DispatchingContinuation 7, as its RouteSession's repository.update). */
    suspend fun update(id: Long, value: Long)

    interface Args {
        val id: Long
    }
}

/** The signal DebounceSuspendLambda sends on a Debouncer's updates. */
class RefreshSignal private constructor() {
    companion object {
        @JvmField val INSTANCE = RefreshSignal()
    }
}

/** CollectFlowLambda's context and emitter; no member of them is read. */
interface CollectContext
interface FlowEmitter

/** The five-argument transform CollectFlowLambda is (a fresh frame a call). */
interface FlowTransform {
    fun transform(scope: Any?, emitter: Any?, value: Any?, source: Any?, frame: SuspendLambdaBase): Any?
}

/** CollectFlowLambda's step: "collects items into both collections", the list and the set of distinct ones. */
object FlowCollectors {
    fun collectInto(items: ArrayList<Any?>, uniqueItems: LinkedHashSet<Any?>, context: CollectContext, emitter: FlowEmitter?, value: Any?, frame: SuspendLambdaBase): Any? {
        items.add(value)
        uniqueItems.add(value)
        return Unit
    }
}

/** FetchAndParseTask's host: the ticket source whose router and host resolver it requests through. */
typealias CancelTimerHost = TicketRemoteSource

/** FetchAndParseTask's one-ticket path (a path of our own: the first commit names none). */
enum class CredentialsRouter(val template: Any?) {
    TICKET("api/v1/ticket/%d")
}

/** The body FetchAndParseTask sends with the ticket's GET. */
class TrashPage(val closedAt: String?, val description: Long?, val attachments: TicketAttachmentDto?)

/**
 * ApiRequestRepository's endpoints: each a path (a path of our own: the first commit names none; %s takes the id
 * where its caller formats one) and the request options; and the bodies it posts and the answers it parses, of which
 * no field is read.
 */
class EndpointSpec(val path: String, val params: Map<String, Any?> = emptyMap())
object ItemsAfterEndpoint { val config = EndpointSpec("api/v1/items/%s") }
object LocaleEndpoint { val config = EndpointSpec("api/v1/locale") }
object SerializedEndpoint { val config = EndpointSpec("api/v1/chat/updates") }
object PostEndpoint { val config = EndpointSpec("api/v1/requests") }
object BodyEndpoint { val config = EndpointSpec("api/v1/prepay/%s/cards") }
class AnyListItem
/** ChatSyncUseCase's chat update (GET api/v1/chat/updates): the order chats, the messages after lastId, the newest id. */
class SerializedResult(
    val code: Int, val message: String?, val version: Long?,
    val chats: List<ChatNotReadMessageCountDto>?, val messages: List<ChatShortMessageDto>?,
)
class PostRequestBody
class PostRequestResult
class FetchRequestBody
class PrepayCard

/**
 * MutableStateViewModel's login history: RemoteDataSource3's load over the source it is built on, answering Ok1
 * (the history, whose stored copy it then deletes) or Err (the failure); Event6.LoadFailed is the event it posts.
 */
interface LoginHistorySource {
    suspend fun getLoginHistory(): Any?
}
suspend fun RemoteDataSource3.getLoginHistory(): Any? = (source.value as LoginHistorySource).getLoginHistory()
class Ok1(val value: LoginHistory)
class Err(val value: Throwable)
interface LoginHistory {
    fun deleteStored(): StoredOutcome
}
interface StoredOutcome {
    fun foldWith(ifOk: (Any?) -> Unit, ifFailed: (String) -> Unit)
}
sealed class Event6 {
    class LoadFailed(val message: String?) : Event6()
}
object KotlinUtils {
    fun getErrorMessage(error: Throwable): String? = error.message
}

/** HistoryRecorder.recordItem's entry: the order the rider says "I'm out" for, and the comment sent with it. */
class HistoryEntry(val id: Long, val data: String?)

/**
 * BatchSyncLambda's sources, each with what its case reads: the analytics batch uploader (0), the per-flow fan-out's
 * flows, channel and collector (1: each value goes on with its flow's index), the trip info and ticket loaders (2, 5:
 * a router and a host resolver; their GETs' paths are of our own, unserved), the screen whose toolbar subtitle
 * cycles (3) and the local source whose DAO saves a contact record (4).
 */
interface BatchUploader {
    suspend fun nextBatch(): com.priravik.analytics.data.models.BatchInfo
    suspend fun sendBatch(info: com.priravik.analytics.data.models.BatchInfo)
}
class IndexedCollector(private val channel: kotlinx.coroutines.channels.SendChannel<Any?>, private val index: Int) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = channel.send(IndexedValue(index, value))
}
interface RequestSources {
    val httpClient: Lazy<NetworkRouter>
    val urlResolver: Lazy<HostResolver>
}
interface TripInfoLoader : RequestSources
interface TicketLoader : RequestSources
object TripEndpoints { val request = Triple(HttpMethod.GET, "api/v1/trip/%s/info", emptyMap<String, String>()) }
object TicketEndpoints { val request = Triple(HttpMethod.GET, "api/v1/ticket/%d", emptyMap<String, String>()) }
class TripInfoTypeToken : com.google.gson.reflect.TypeToken<com.priravik.priravik.struct.TripInfo>()
interface ScreenBinding {
    val toolbar: Any?
}
interface LocalDataSource {
    val storage: Storage

    interface Storage {
        val dao: ContactDao
    }
}
interface ContactDao {
    val db: androidx.room.RoomDatabase
    fun save(connection: androidx.sqlite.SQLiteConnection, params: RecordParams)
}
class RecordParams(val index: Int, val value: Long?)
/** The DAO block BatchSyncLambda 4 runs on the DAO's connection: kind 0 saves the record. */
class DaoBlock(private val kind: Int, private val dao: ContactDao, private val params: RecordParams) : (androidx.sqlite.SQLiteConnection) -> Unit {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) = dao.save(connection, params)
}

/**
 * ActionResultListener's result actions, the parcelable a dialog leaves under RESULT_ACTION_VALUE (the name
 * ResultAction is the service screen's returned-screen answer), and the coroutine contexts its FlowHandler gives
 * each action's navigation.
 */
sealed class DialogResultAction : android.os.Parcelable
@kotlinx.parcelize.Parcelize
class RequestResultAction(val requestCode: Int, val messageId: Int?) : DialogResultAction()
@kotlinx.parcelize.Parcelize
object EmptyResultAction : DialogResultAction()
@kotlinx.parcelize.Parcelize
class ApprovedResultAction(val requestCode: Int, val approvedActionDialogProgressCode: Int, val message: String?, val targetRequestCode: Int) : DialogResultAction()
@kotlinx.parcelize.Parcelize
class MessageResultAction(val message: String?, val requestCode: Int) : DialogResultAction()
interface FlowHandler {
    fun requestContext(requestCode: Int): kotlin.coroutines.CoroutineContext
    fun defaultContext(): kotlin.coroutines.CoroutineContext
    fun progressContext(requestCode: Int, approvedActionDialogProgressCode: Int? = null, message: String? = null, targetRequestCode: Int? = null): kotlin.coroutines.CoroutineContext
}

/**
 * CountProvider's kinds 0-4 (back from CountProviderLeftOut): their sources (no member read but ResultLoader.load),
 * the count they answer, the key countFor looks up; CallFlowContinuation is SessionFlowCoroutine (the same
 * (continuation, payload, case) transform switchboard, cases 21-23), produceFlow the first commit's name of
 * kotlinx transformLatest (FlowConcurrencyKt, a left-out copy).
 */
interface AuthSource
interface MessageSource {
    /** The text a snackbar shows (ActionFunction 24). */
    val message: String?
}
interface GatewaySource
interface LogSource
interface ResultLoader {
    suspend fun load(force: Boolean): Any?
}
class CountResult(val state: CountState?)
interface CountKey {
    val name: String
}
typealias CallFlowContinuation = SessionFlowCoroutine
@Suppress("UNCHECKED_CAST")
fun produceFlow(flow: kotlinx.coroutines.flow.Flow<Any?>, transform: Any): kotlinx.coroutines.flow.Flow<Any?> =
    flow.transformLatest(transform as suspend kotlinx.coroutines.flow.FlowCollector<Any?>.(Any?) -> Unit)

/**
 * What ErrorHandler2's text members (back from ErrorHandler2LeftOut) read: the holder a text is posted to, the
 * registry whose handler resolves a keyed request, the call whose warnings a message's failure goes to, and the
 * view model whose remote source loads a text.
 */
interface TextHolder {
    val text: androidx.lifecycle.MutableLiveData<String>
}
interface HandlerRegistry {
    val state: State
    val implementations: Map<String, javax.inject.Provider<out TextHandler>>
    val reference: Any?

    interface State {
        val result: kotlinx.coroutines.flow.MutableStateFlow<Any?>
    }
}
interface TextHandler {
    fun handle(argument: Any?, reference: Any?): String?
}
interface RegistryRequest
class KeyedRequest(val key: String, val argument: Any?) : RegistryRequest
class ResolvedText(val text: String)
interface MessageInfo
class MessageInfoWarning(val message: MessageInfo, val exception: Throwable)
interface ExternalHttpsCall {
    val warnings: kotlinx.coroutines.flow.MutableSharedFlow<Any?>
}
interface TextLoaderViewModel : TextHolder {
    val remoteDataSource: TextSource
}
interface TextSource {
    suspend fun fetchString(key: String): Any?
    /** SuspendCaseLambda 6's text, as it changes. */
    val repository: TextRepository
}
