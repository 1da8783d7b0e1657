package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/*
 * The plain types TripSuspendTask's kind 10 reads and no built class holds, written from its lines (s24/tso); nothing
 * builds kind 10 yet.
 */

/** An account's summary: the account (its title) and a count; either may be missing. */
class AccountSummary(val account: SummaryAccount?, val count: Int?)

/** The account a summary names. */
class SummaryAccount(val title: String?)

/** Where kind 10 keeps the summary it shows: [state] holds a SummaryState. */
class SummaryStore(val state: MutableStateFlow<Any?>)

/** The summary shown: the account's title, the count, and a third value kind 10 keeps as it is. */
data class SummaryState(val title: String, val count: Int, val extra: Int) {
    companion object {
        /** [current] with title, count and extra replaced, but for those whose bit is set in [mask] (1, 2, 4): those are kept. */
        @JvmStatic
        fun copyWith(current: SummaryState, title: String, count: Int, extra: Int, mask: Int): SummaryState =
            SummaryState(
                if (mask and 1 != 0) current.title else title,
                if (mask and 2 != 0) current.count else count,
                if (mask and 4 != 0) current.extra else extra,
            )
    }
}

/*
 * Kind 27's names (s27/tcp): a stream's received event (the package's StreamEvent) and the relay it goes to, in the
 * relay's scope and context; nothing builds kind 27 yet.
 */
interface StreamEventReceived : StreamEvent

interface EventRelay {
    val scope: kotlinx.coroutines.CoroutineScope
    val context: Any?
    suspend fun relay(event: StreamEvent)
}

/*
 * Kinds 4, 11, 12 and the else's roles (s27/tcp), with just the members their lines and tasks read; nothing builds
 * these kinds yet.
 */
/** Kind 4's event: its index, and whether it was handled already (then it is skipped). */
interface IndexedEvent {
    val index: Int
    val handled: Boolean
}

/** Kind 4's scope: one pending load at a time, restarted for each new index. */
interface RestartingScope : kotlinx.coroutines.CoroutineScope {
    var pendingJob: kotlinx.coroutines.Job?
    suspend fun load(index: Int)
}

/** Kinds 11 and 12's initializer: the live chat check, its launcher, and its two steps (0, 1). */
interface ChatInitializer {
    val canOpenLiveChat: Lazy<*>
    val launcher: Lazy<*>
    suspend fun init(step: Int)
}

/** The else's owner: it gives its listener the notice it holds, on the main thread. */
interface ListenerOwner {
    fun notify(listener: ResultListener)
}

/** The app's executors: the main thread's. */
class AppExecutors private constructor() {
    val mainThread: java.util.concurrent.Executor = java.util.concurrent.Executor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }

    companion object {
        val shared = AppExecutors()
    }
}

/*
 * Kinds 7 and 8's roles (s28/tcp3), from their reads (INFERRED); nothing builds these kinds. 7: the splash of the version
 * that renders a screen state (imported there as SplashScreen: the built splash keeps no state). 8: a collector whose
 * state and observed source (FlowSource2: the package's FlowSource names Flow, which has no observe) are combined, the
 * pair handed to its collect.
 */
interface SplashScreen2 { fun handleState(state: ScreenState?) }
interface FlowSource2 { fun observe(): Flow<*> }
interface StateCollector {
    val launcher: Lazy<*>
    val state: Flow<*>
    val sourceProvider: Lazy<*>
    suspend fun start()
    suspend fun collect(value: Any?)
}
class CombineTransform(val arity: Int, val kind: Int, completion: kotlin.coroutines.Continuation<*>?) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? = Pair(first, second)
}
@Suppress("UNCHECKED_CAST")
class CombinedFlow(first: Flow<*>, second: Flow<*>, transform: suspend (Any?, Any?) -> Any?, val kind: Int) :
    Flow<Any?> by combine(first as Flow<Any?>, second as Flow<Any?>, transform)

/*
 * Kind 23's roles (s28/tcp3, from its reads, INFERRED): the car's info (TripActivityCallback 15's RideRequest) with its
 * waiting block; the logo's target sets the info with the loaded logo as the cached path does; the driver photo's
 * listener of this version (PhotoLoadListener2, imported there as PhotoLoadListener: the built one is the photo
 * viewer's) adds nothing to coil's defaults.
 */
interface CarInfoModel {
    val logoUrl: String
    val waiting: CarWaiting
    val active: Boolean
    val plate: String?
    val titleFormatter: Function2<Any?, Any?, Any?>
    val photoUrl: String?
    val comment: String
}
interface CarWaiting {
    val visible: Boolean
    val max: Int
    val progress: Int
}
class CarLogoTarget(val loader: Any?, val logger: Any?, val model: CarInfoModel, val activity: com.priravik.priravik.feature.trip.TripActivity, val kind: Int) : coil.target.Target {
    override fun onSuccess(result: android.graphics.drawable.Drawable) {
        val bitmap = (result as? android.graphics.drawable.BitmapDrawable)?.bitmap
        val title = model.titleFormatter.invoke(activity, bitmap) as android.text.SpannableString
        val text = (model.titleFormatter.invoke(activity, null) as android.text.SpannableString).toString()
        activity.setCarInfo(model.plate, title, text)
        activity.setCarInfoActive(model.active)
    }
}
class PhotoLoadListener2(val activity: Any?, val kind: Int) : coil.request.ImageRequest.Listener
