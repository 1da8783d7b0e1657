package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow

// StartupTaskLambda's tasks 2, 4, 14, 15, 22 and 24-28, back in place: their owners written from their
// lines (other versions under their own names, imported in StartupTaskLambda.kt under the lines' names); nothing
// builds these tasks.

/** Tasks 2, 4 and 22: the executor their runnables go to (the main looper). */
class MainTaskExecutor(val dispatcher: TaskDispatcher) {
    companion object {
        val instance = MainTaskExecutor { task -> Handler(Looper.getMainLooper()).post(task) }
    }
}
fun interface TaskDispatcher { fun dispatch(task: Runnable) }

/** Their runnable: 0 and 1 resolve the loader's first or second value, 2 posts an event. */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as DelegatedLoader).firstValue.value
            1 -> (target as DelegatedLoader).secondValue.value
            else -> (target as EventLiveData).events.value = Unit
        }
    }
}

/** Task 14: the activity tracker it registers screen callbacks for. */
interface TrackerHolder { val tracker: Lazy<*> }
interface ActivityTracker {
    val context: Context
    val source: ScreenTracker
}
/** Tells its source of each resumed screen (no line names the event). */
fun interface ScreenTracker { fun onScreen(activity: Activity) }
class TrackerCallbacks(val source: ScreenTracker, val holder: ActivityTracker, val context: Context) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) = source.onScreen(activity)
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** Task 15's holder (another version of ServiceStateHolder) and the checks on its context. */
interface ServiceStateHolder2 {
    val context: Context
    val source: Any?
    val stateFlow: MutableLiveData<Any?>
}
interface ContextCheck {
    fun isSupported(context: Context): Boolean
    fun isSatisfied(source: Any?, context: Context): Boolean
}
object ContextChecks {
    lateinit var check: ContextCheck
    fun isSupported(context: Context): Boolean = check.isSupported(context)
    fun isSatisfied(source: Any?, context: Context): Boolean = check.isSatisfied(source, context)
}

/** Task 24's map screen and its model (other versions of OrderMapFragment and OrderMapViewModel). */
interface OrderMapFragment2 { val orderMapViewModel: OrderMapModel2 }
interface OrderMapModel2 {
    val orderSource: Any?
    val locationSource: kotlinx.coroutines.Job
    val _stateFlow: MutableStateFlow<Any?>
    fun mapJob(flag: Any?)
    fun buildAddressLabel(): Any?
}
object MapActions { val atomicFlag = java.util.concurrent.atomic.AtomicBoolean(false) }

/** Tasks 25 and 27: an order screen's payment method, from the order the registry keeps under its id. */
interface OrderDraftHolder2 {
    val liveData: MutableLiveData<Any?>
    val event: Any?
}
class OrderScreenParams(val id: String)
interface OrderScreenState { val state: MutableStateFlow<Any?> }
object StateRegistry {
    private val states = HashMap<String, OrderScreenState>()
    fun get(id: String): OrderScreenState = states.getValue(id)
    fun put(id: String, state: OrderScreenState) { states[id] = state }
}
/** The payment type's method (the type itself stands for it). */
fun PaymentMethodMapper.map(type: Any): Any? = type

/** Task 26's, 27's and 28's models (other versions of CreateOrderViewModel, OrderViewModel and TariffsViewModel). */
interface CreateOrderModel2 { fun load() }
interface OrderPaymentModel2 {
    val paymentLiveData: MutableLiveData<Any?>
    val event: Any?
}
interface TariffsStateModel2 {
    val primaryState: MutableLiveData<Boolean>
    val secondaryState: MutableLiveData<Boolean>
}

/** Task 24's order source, restarted (another version of OrderLoader). */
interface RestartableOrderSource { fun restart() }

/*
 * Tasks 6 and else: the session initializer's action and job, launched in its session scope (sessionStore,
 * the scope lazy task 13 launches in); nothing names what they run: each runs the initializer's start.
 */
class CoroutineAction(private val target: Any?, completion: kotlin.coroutines.Continuation<*>?, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? = (target as SessionInitializer).execute()
}

class CoroutineJob(private val target: Any?, completion: kotlin.coroutines.Continuation<*>?, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? = (target as SessionInitializer).execute()
}

// StartupTaskLambda 3, the AppsFlyer setup: its listener types, written from its lines; nothing builds task 3.

/** The stored session id the setup reports as AppsFlyer's customer id (blank: none stored). */
interface SessionIdProvider {
    fun id(): String
}

/** The deep-link callback of setup [owner] (kind 1): a found link marks the setup's [consumed] flag once. */
class AttributionCallback(val kind: Int, val owner: SessionInitializer, val consumed: java.util.concurrent.atomic.AtomicBoolean) :
    com.appsflyer.deeplink.DeepLinkListener {
    override fun onDeepLinking(result: com.appsflyer.deeplink.DeepLinkResult) {
        if (result.status == com.appsflyer.deeplink.DeepLinkResult.Status.FOUND) consumed.compareAndSet(false, true)
    }
}

/** The conversion listener AppsFlyer is started with; no line reads the conversion data. */
class AppsFlyerListener : com.appsflyer.AppsFlyerConversionListener {
    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {}
    override fun onConversionDataFail(error: String?) {}
    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}
    override fun onAttributionFailure(error: String?) {}
}

/** Told when AppsFlyer's session [lib] is ready (kind 3); no line says what it does then. */
class SessionReadyController(val lib: com.appsflyer.AppsFlyerLib, val kind: Int) : com.appsflyer.SessionReadyListener {
    override fun onSessionReady() {}
}
