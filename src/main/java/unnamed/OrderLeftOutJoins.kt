package unnamed

import android.content.Context
import kotlinx.coroutines.Job

/*
 * Owners that the order part's returned cases name and nothing in the tree holds, each in its plainest
 * form from the lines that read it; nothing constructs them yet.
 */

/** AppLinkRouteJob 1: a scope whose providers take a flag under its key. */
class ProviderScope(@JvmField val providers: ProviderRegistry)

class ProviderRegistry {
    private val entries = HashMap<Any, () -> Any?>()

    fun register(key: Any, provider: () -> Any?) {
        entries[key] = provider
    }
}

object ProviderKeys {
    const val flagKey = "flag"
}

/** AppLinkRouteJob's else: a VPN coming up cancels the watched [job] and reconnects through [reconnector]. */
class NetworkWatcher(@JvmField val context: Context, @JvmField val reconnector: Reconnector) {
    @JvmField var job: Job? = null

    fun interface Reconnector {
        fun reconnect(context: Context)
    }
}

/** ActionSuspendLambda 1: the value a step skips (the lambda answers false for it alone). */
object SkippedValue

/* MultiCaseContinuation's owners of blocks 1, 4, 8, 9 and 17 (nothing builds those blocks). */

/** Block 1: a pending result goes out as its event, else EmptyResult as the empty one. */
class ResultViewModel : BaseCoroutine() {
    @JvmField var pendingResult: Any? = null
    val resultEvent = FlowLiveData<Any?>()
    val emptyResultEvent = FlowLiveData<Any?>()
}

object EmptyResult

/** Block 4: two providers got once, ahead of their first use. */
class DependencyWarmer(@JvmField val primaryProvider: javax.inject.Provider<*>, @JvmField val secondaryProvider: Any?)

/** Block 8: the device's advertising id (Play services' AdvertisingIdClient), logged under this name on failure. */
class AdvertisingIdFetcher(@JvmField val context: Context)
typealias AdvertisingIdSource = AdvertisingIdFetcher

/** Block 9: a state handed back as it is. */
interface StateSnapshot

/** Block 17: runs its pending action. */
class ActionHost(@JvmField val pendingAction: Runnable)

/** Block 7: the screen-off / user-present receiver, registered once through [receiverRegistrar] (a Lazy of ScreenReceiverRegistrar). */
class ScreenStateTracker(@JvmField val receiverRegistrar: Lazy<*>, @JvmField val context: Context, @JvmField val analytics: Lazy<*>)

class ScreenReceiverRegistrar(@JvmField val receiver: android.content.BroadcastReceiver) {
    @JvmField var isRegistered = false
}

/** Block 10 (EventDispatcher in MultiCaseContinuation): pending events offered to each handler, dropped once one takes it. */
class PendingEventDispatcher(@JvmField val pendingEvents: MutableList<Any?>, @JvmField val handlers: List<PendingEventHandler>)

fun interface PendingEventHandler {
    fun handle(event: Any?): Boolean
}

/** Block 12: the sign-in route opened with the saved login. */
class LoginFlowViewModel(@JvmField val navigator: LoginNavigator, @JvmField val loginStore: LoginStore) {
    fun interface LoginNavigator {
        fun navigate(route: String, args: Any?)
    }

    fun interface LoginStore {
        fun savedLogin(): String?
    }
}

class LoginRoute(@JvmField val login: String?, @JvmField val edit: Boolean)

/** Block 20 (SessionHolder in MultiCaseContinuation): the active session ends: its job cancelled, its listeners unregistered. */
class ActiveSessionHolder {
    @JvmField var activeSession: ActiveSession? = null
}

class ActiveSession(@JvmField val registry: ListenerRegistry, @JvmField val job: Job, @JvmField val extraListener: Any?)

interface ListenerRegistry {
    fun unregister(listener: Any)
    // SuspendCaseLambda 0: its producer's listener, registered for as long as the flow runs.
    fun register(listener: Any)
    // TripSuspendTask 25: the registered listeners, as the keys of this map (also its lock), told of a new list.
    val listeners: MutableMap<Any, Any?>
    // ScreenStateHandler 1: the lock held while the listeners are copied.
    val lock: java.util.concurrent.locks.ReentrantLock
}

/** OrderSuspendTask 26: what fills a ValueHolder (nothing builds kind 26). */
fun interface ValueLoader {
    suspend fun load(): Any?
}

/** LoginApiService.processOnIo's input: the favourite's request fields (TemplateAdd). */
typealias ServiceInput = OrderRequest

/** LoginApiService's IO steps: 20 saves [input] (TemplateAdd), 21 deletes the history (TemplateDel). */
class IoTask(private val input: ServiceInput?, private val service: LoginApiService, completion: Any?, private val kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    constructor(service: LoginApiService, completion: Any?, kind: Int) : this(null, service, completion, kind)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? =
        if (kind == 20) service.sendTemplate(input!!) else service.deleteHistory()
}

/** LoginApiService.loadOnIo's step (1): the saved favourites (GetTemplates). */
class IoCall(private val service: LoginApiService, completion: Any?, private val kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = service.fetchTemplates()
}

/** ActionSuspendLambda 12/13: a target synced by the step. */
interface SyncTarget {
    fun sync()

    companion object {
        fun sync(target: SyncTarget) = target.sync()
    }
}

/** ActionSuspendLambda's else: an entry passes unless its source's timestamp is unset (-1). */
class TimestampEntry(@JvmField val source: TimestampSource)

fun interface TimestampSource {
    fun getTimestamp(): Long
}
