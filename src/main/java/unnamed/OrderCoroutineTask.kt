/*
 * Runs one of five suspend jobs for the order screens, chosen by kind. Each constructor fixes the
 * kind and decides which of owner, extra and input holds the target object, and invoke casts those
 * fields back to the types its branch expects. A branch either updates a view model's observable
 * fields and returns Unit, polls until the scope is cancelled, or returns a network result.
 */
package unnamed

import android.os.Looper
import kotlin.Pair
import kotlin.Unit
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Suspend work of the order screens; kind selects which one runs.
class OrderCoroutineTask private constructor(
    private val kind: Int,
    private val orderId: Long,
    private val isForced: Boolean,
    private val owner: Any?,
    private val extra: Any?,
    private val input: Any?
) : suspend (CoroutineScope) -> Any? {

    constructor(input: OrderWatcher, orderId: Long) :
        this(2, orderId, false, null, null, input)

    /**
     * Used for kinds 0 and 3, whose branches cast input to the view model or service they need.
     */
    constructor(input: Any?, orderId: Long, isForced: Boolean, kind: Int) :
        this(kind, orderId, isForced, null, null, input)

    /**
     * Kind 1: extra is an optional start id that is read only when isForced is false, and orderId
     * stays 0 because that branch never uses it.
     */
    constructor(isForced: Boolean, owner: FeedBackViewModel, extra: Long?, input: String) :
        this(1, orderId = 0L, isForced = isForced, owner = owner, extra = extra, input = input)

    /**
     * Kind 4: owner is the repository, while extra and input are the set and string passed to the
     * trip update call in the else branch.
     */
    constructor(owner: OrderRepository, orderId: Long, isForced: Boolean, extra: Set<*>, input: String) :
        this(4, orderId, isForced, owner, extra, input)

    /** Kind 3's body decoder: the app's Gson. */
    private object JsonParser { val parser = GsonHelper.gson }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val vm = input as SearchWaitViewModel
                val repo = vm.orderRepository
                val result = vm.repository.fetchStatus(orderId, isForced)
                // Any non-success result stops the branch here, and the message is null unless the
                // result is a RequestError that carries an error.
                if (result !is RequestSuccess<*>) {
                    val message = (result as? RequestError)?.error?.message
                    // The value is set directly only on the main thread and posted from any other
                    // thread, and the same pattern repeats below.
                    if (Looper.getMainLooper().isCurrentThread) {
                        vm.errorMessage.value = message
                    } else {
                        vm.errorMessage.postValue(message)
                    }
                    return Unit
                }
                // trip becomes null when the order isn't cached or isn't an OrderStatus.
                vm.trip = repo.findOrder(orderId, false)?.let { order ->
                    runCatching { order as? OrderStatus }.getOrNull()
                }
                // Reloads the order on the IO dispatcher and waits for it to finish before the
                // screen gets the new info.
                withContext(Dispatchers.IO, LoadOrderTask(repo, orderId, null))
                val info = result.data as SearchInfo
                vm.showInfo(info.title, info.subtitle, info.message, info.hint)
                val items = info.items.map { NamedCode(it.code, it.name) }
                if (Looper.getMainLooper().isCurrentThread) {
                    vm.mutableResult.value = items
                } else {
                    vm.mutableResult.postValue(items)
                }
                if (Looper.getMainLooper().isCurrentThread) {
                    vm.mutableVisible.value = false
                } else {
                    vm.mutableVisible.postValue(false)
                }
                Unit
            }
            1 -> {
                val vm = owner as FeedBackViewModel
                val start = extra as Long?
                val id = if (isForced) vm.lastOrderId else start ?: vm.startTimestamp
                val messages = vm.analyticsTracker.loadConfig()
                val code = input as String
                val entries = if (messages is RequestSuccess<*>) messages.data as List<*>? else null
                // entries is null when the fetch fails, so match is also null and the code is
                // posted with no name.
                val match = entries?.firstOrNull { (it as CodeEntry).code == code } as CodeEntry?
                if (match != null) {
                    vm.selection.postValue(Pair(NamedCode(match.code, match.name), id))
                    return Unit
                }
                vm.selection.postValue(Pair(NamedCode(code, null), id))
                Unit
            }
            2 -> {
                val task = input as OrderWatcher
                // Polls the order every 10 seconds while the scope is active
                while (scope.isActive) {
                    // The wait comes before each fetch, so the first request goes out ten seconds
                    // after start.
                    delay(10000L.milliseconds)
                    val result = task.orderApi.fetchState(orderId)
                    val enabled = task.state.value.enabled
                    if (result is RequestSuccess<*>) {
                        // Refreshes only when the remote enabled flag differs from the local one,
                        // for example remote true against local false.
                        if ((result.data as RemoteOrderState).enabled != enabled) {
                            task.refreshOrder(orderId)
                        }
                    }
                    // A failure calls handleFailure but doesn't end the loop; only cancellation
                    // does.
                    if (result is RequestError) {
                        task.handleFailure()
                    }
                }
                Unit
            }
            3 -> {
                val msg = input as OrderCheckService
                val api = msg.apiClient.value
                val urlProvider = msg.urlProvider.value
                val path = Endpoints.orderCheck.path
                val method = HttpMethod.GET
                val url = urlProvider.resolve(path)
                // isForced is sent as the text True, or as an empty value when false, and the
                // linked map keeps the parameter order.
                val params = linkedMapOf(
                    "orderId" to orderId.toString(),
                    "isForced" to if (isForced) "True" else ""
                )
                val request = Request2(method, url, params, headers = Endpoints.orderCheck.headers)
                val response = api.execute(request, 0)
                // Returns the parsed body or null; parse errors are logged, but a failure reading
                // the body is dropped without logging.
                runCatching {
                    val body = response.body
                    runCatching { JsonParser.parser.c(body, OrderCheckResponseType().b) }
                        .onFailure { GsonHelper.logError(it) }
                        .getOrNull()
                }.getOrNull()
            }
            else -> {
                val repo = owner as OrderRepository
                repo.tripApi.sendTripUpdate(orderId, isForced, extra as Set<*>, input as String)
            }
        }
    }
}

/** Kind 4's names: the repository's trip source (OrderRepository.remoteSource). */
private val OrderRepository.tripApi get() = remoteSource

/**
 * Kind 1's names for what the build holds: the feedback's ticket messages are its config (the ticket
 * types, FeedbackRemoteSource.loadConfig, as RetryAction reads them), each entry a key (the type's code) with its name.
 */
private typealias CodeEntry = KeyValue
private val KeyValue.code get() = getKey()
private val KeyValue.name get() = getValue()

/**
 * Kind 3's names for what the build holds: its service's api client and host lazies (as RouteRepository's), the
 * host's URL, the request run with retries, the body decoded by the app's Gson. The check's path is one of our own
 * (the first commit names none; unserved), its answer read as a plain map (no line names its fields).
 */
class OrderCheckService(val apiClient: Lazy<NetworkRouter>, val urlProvider: Lazy<HostResolverImpl>)
private suspend fun HostResolverImpl.resolve(path: String) = queryHostCandidate(path)
private suspend fun NetworkRouter.execute(request: Request2, retries: Int) = executeWithRetry(request, retries)
private val Endpoints.orderCheck get() = OrderCheckEndpoint
private object OrderCheckEndpoint : ApiEndpoint5("api/v1/order/check")
private class OrderCheckResponseType : com.google.gson.reflect.TypeToken<Map<String, Any?>>()
private val com.google.gson.reflect.TypeToken<*>.b get() = type
private fun com.google.gson.Gson.c(body: String?, type: java.lang.reflect.Type): Any? = fromJson(body, type)

/**
 * Kind 2's owner, written from its lines: an order's watcher with the api it polls, its local state and what it
 * does on a change or a failure; nothing in the tree watches an order's remote state, nothing builds kind 2.
 */
interface OrderWatcher {
    val orderApi: OrderStateApi
    val state: kotlinx.coroutines.flow.StateFlow<RemoteOrderState>
    fun refreshOrder(orderId: Long)
    fun handleFailure()
}

/** OrderWatcher.orderApi: the order state's fetch, a RequestSuccess or RequestError. */
interface OrderStateApi {
    suspend fun fetchState(orderId: Long): Any?
}

/** The order's state as kind 2 compares it (the local state read the same way: inferred). */
interface RemoteOrderState {
    val enabled: Boolean
}
