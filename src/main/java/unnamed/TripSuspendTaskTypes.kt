package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/*
 * The plain types TripSuspendTask's kind 10 reads and no built class holds, written from its lines; nothing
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
 * Kind 27's names: a stream's received event (the package's StreamEvent) and the relay it goes to, in the
 * relay's scope and context; nothing builds kind 27 yet.
 */
interface StreamEventReceived : StreamEvent

interface EventRelay {
    val scope: kotlinx.coroutines.CoroutineScope
    val context: Any?
    suspend fun relay(event: StreamEvent)
}

/*
 * Kinds 4, 11, 12 and the else's roles, with just the members their lines and tasks read; nothing builds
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
 * Kinds 7 and 8's roles, from their reads; nothing builds these kinds. 7: the splash of the version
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
    Flow<Any?> by combine(first, second, transform)

/*
 * Kind 23's roles (from its reads): the car's info (TripActivityCallback 15's RideRequest) with its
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
class CarWaiting(val visible: Boolean, val max: Int, val progress: Int)

/**
 * The car info of an order with a driver (TripActivity hands it to TripActivityCallback 15): the order's short car
 * text with its plate, the driver's photo (DriverPhoto). The order names no car logo or note, and the car has no wait
 * of its own: the wait block stays as the wait timer shows it (TripActivityCallback2 1).
 */
class OrderCarInfo(order: OrderStatus, private val activity: com.priravik.priravik.feature.trip.TripActivity) : CarInfoModel {
    override val logoUrl = ""
    override val waiting get() = activity.binding.let { CarWaiting(it.waitTimeContainer.visibility == android.view.View.VISIBLE, it.waitTimeProgress.max, it.waitTimeProgress.progress) }
    override val active = !order.closed
    override val plate = order.carNumber
    override val titleFormatter: Function2<Any?, Any?, Any?> = { context, logo ->
        android.text.SpannableString(TripTextFormatter.buildPlateText(context as android.content.Context?, order.carInfoShort, logo as android.graphics.Bitmap?, order.plate))
    }
    override val photoUrl = order.driverPhoto?.source
    override val comment = ""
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

/*
 * Kind 20's roles, the trip map's update; CallbackDispatcher 14 launches it with the map state it gets as a
 * MapEvent, and nothing builds that kind yet.
 */

/**
 * The trip map's state: the map data (TripMapData) of the version kind 20 reads, with a camera command and the
 * actions list besides: the camera to move to, the route to the start and to the end, the markers, the pulse's
 * point, the driver's position and the trip's actions.
 */
interface TripMapState2 : MapEvent {
    val camera: MapCameraCommand
    val driverRoute: RouteToStartData?
    val route: RouteToDestinationData
    val markers: List<*>
    val pulsePoint: LocationPoint?
    val driverPosition: DriverData?
    val actions: List<*>
}

/** A pulse circle's run: its point, fill (0) or outline (1), radii, colours, delays and durations, and whether it repeats. */
data class PulseSpec(
    val point: LocationPoint, val style: Int, val startRadius: Int, val endRadius: Int, val startColor: Int,
    val endColor: Int, val startDelay: Int, val endDelay: Int, val duration: Int, val pause: Int, val repeat: Boolean,
)

/** The listener of one pulse circle (0 big, 1 small, 2 outline) of a pulse animator. */
class PulseAnimationListener(val animator: DebtInfoBinding, val circle: Int)

/** The car on the trip map: its path and path state, the points still to pass, where it is and its running move. */
interface CarMovementAnimator {
    val pathStateView: kotlinx.coroutines.flow.StateFlow<Any?>
    val pathState: MutableStateFlow<Any?>
    val pathPoints: MutableList<Any?>
    val pendingPoints: MutableList<org.maplibre.android.geometry.LatLng>
    var lastPoint: org.maplibre.android.geometry.LatLng
    val scope: WatcherScope
    var moveJob: kotlinx.coroutines.Job?
    fun currentLatitude(): Double
    fun currentLongitude(): Double
    fun isAnimating(): Boolean
    /** Moves the car through the pending points along [path]. */
    fun move(path: List<org.maplibre.android.geometry.LatLng>)

    companion object {
        /** The points of [path] the car passes from [start] to [point] (those between the path points nearest to each), then [point]. */
        fun buildSteps(point: org.maplibre.android.geometry.LatLng, start: org.maplibre.android.geometry.LatLng,
            path: List<org.maplibre.android.geometry.LatLng>): List<org.maplibre.android.geometry.LatLng> {
            val from = path.indices.minByOrNull { GeoMath.distance(path[it], start) } ?: return listOf(point)
            val to = path.indices.minByOrNull { GeoMath.distance(path[it], point) } ?: return listOf(point)
            return (if (from < to) path.subList(from + 1, to + 1) else emptyList()) + point
        }

        /** The steps to animate through; without animation the car goes to [point] at once. */
        @Suppress("UNUSED_PARAMETER")
        fun interpolate(steps: List<org.maplibre.android.geometry.LatLng>, animate: Boolean, start: org.maplibre.android.geometry.LatLng,
            point: org.maplibre.android.geometry.LatLng): List<org.maplibre.android.geometry.LatLng> = if (animate) steps else listOf(point)
    }
}

/** The car's path state: where it was set, the points passed and the path. */
data class CarPathState(val location: LocationPoint, val passed: List<Any?>, val path: List<*>)

/** The trip's actions under the map, with their callbacks. */
interface TripActionsAdapter {
    fun submit(actions: List<*>, first: DefaultCallbacks, second: DefaultCallbacks, action: TripActionCallbacks)
}

/** An actions list's callback of this kind. */
class DefaultCallbacks(val kind: Int)

/** The trip screen's action callback of this kind. */
class TripActionCallbacks(val activity: com.priravik.priravik.feature.trip.TripActivity, val kind: Int)

/** The trip map's polylines by id (the map's solid lines). */
object MapPolylines {
    fun remove(controller: MapController, id: String) = controller.solidLineUpdater.removeEntry(id)
}

/** The trip map's location (9: the rider's) and driver (10) buttons: the map centres on that position. */
class MapButtonClickListener(private val activity: com.priravik.priravik.feature.trip.TripActivity, private val kind: Int) :
    android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val point = if (kind == 9) activity.locationCenter.getLocation()?.let { LocationPoint(it.latitude, it.longitude) }
            else activity.viewModel.mapDataFlow.value?.currentDriverPosition?.location
        if (point != null) activity.centerOnPoint(TripMapPoint(point.latitude, point.longitude, true))
    }
}
