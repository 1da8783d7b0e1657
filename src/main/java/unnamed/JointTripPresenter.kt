/*
 * Holds the state of a joint trip screen: the loaded trip, seat and route queries over it, and a
 * polling refresh. attachActivity fills in the trip from the launching intent on an IO coroutine.
 * refresh then keeps reloading the trip by id and sends a screen event after each successful load.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.TripExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import unnamed.TimeSync as ClockSource
import unnamed.AnalyticsTracker as AnalyticsSource

private typealias Coordinates = GeoPoint

// The trip's fields under the getter names this presenter calls them by.
private fun TripExtras.getRoute() = route
private fun TripExtras.getFreeSeats() = freeSeats
private fun TripExtras.getClientInfo() = clientInfo
private fun TripExtras.getId() = id
private fun JointTripRoute.getPoints() = points
private fun ClientInfoShort.getSeats() = seats

/** A stop without a usable position (0/0, or off the globe). */
private fun Coordinates.isInvalid() = (latitude == 0.0 && longitude == 0.0) || latitude !in -90.0..90.0 || longitude !in -180.0..180.0
private fun Coordinates.getGeoData() = this

class JointTripPresenter(
    val context: Context,
    val router: DataSourceRepository,
    val articleSource: RemoteDataSource,
    val tripLoader: TripLoader,
    val clock: ClockSource,
    val linkSource: RemoteDataSource3,
    val sanitizer: FlagCheckCoroutine,
    val cardRepository: TicketRepository,
    val rawDataSource: RemoteDataSource3,
    val logScope: LogScope,
    val liveChatAvailability: LiveChatAvailability,
    val keywordsSource: RemoteDataSource3,
    val drafter: TicketRepository,
    val analyticsSource: AnalyticsSource,
    val configSource: RemoteConfig
) : BaseViewModel(), JointTripContract {

    /**
     * Written from IO coroutines and read elsewhere, hence volatile; it is null until the first
     * load.
     */
    @Volatile
    var tripInfo: TripExtras? = null
    // The trip's tickets (TicketNavigationLambda.navigateToTicketList).
    val ticketSource get() = articleSource

    @Volatile
    var refreshJob: Job? = null

    /** The trip load attachActivity started last. */
    @Volatile
    var currentJob: Job? = null

    // The names JointTripInfoActivity reads them by.
    override val trip: TripExtras? get() = tripInfo
    var updateJob: Job? by ::refreshJob
    fun hasReservation(): Boolean = tripInfo?.isClientAccepted == true
    fun getReservedSeats(): Int = getSeatCount()
    fun getRoutePoints(): ArrayList<GeoPoint> = collectStops()
    fun init(view: JointTripHost, intent: Intent) = attachActivity(view, intent)

    /**
     * Returns an empty list while no trip is loaded, and drops points with missing or invalid
     * coordinates.
     */
    fun collectStops(): ArrayList<GeoPoint> {
        val coordinates = ArrayList<Coordinates>()
        tripInfo?.getRoute()?.getPoints()?.mapNotNull {
            it.toCoordinates()
        }?.let { coordinates.addAll(it) }

        return coordinates.filterNot { it.isInvalid() }.mapTo(ArrayList()) { it.getGeoData() }
    }

    override fun getSeatCount(): Int {
        // An accepted client gets its own booked seats and anyone else gets the free seats; any
        // missing value yields 0.
        return if (tripInfo?.isClientAccepted == true) {
            tripInfo?.getClientInfo()?.getSeats()
        } else {
            tripInfo?.getFreeSeats()
        } ?: 0
    }

    fun attachActivity(view: JointTripHost, intent: Intent) {
        val reason = CallbackDispatcher4(this, 6)

        val isLoading = tripInfo == null
        val activity = view as JointTripInfoActivity
        viewRef = WeakReference(activity)
        activity.binding.loadingView.showIf(isLoading)
        JointTripHost.refreshViews(activity)

        // A null result from the loader leaves the current trip as it is, and the completion
        // callback receives the failure or null.
        val job = scope.launch(Dispatchers.IO) {
            tripLoader.fromIntent(intent)?.let { tr ->
                tripInfo = tr
            }
        }
        currentJob = job
        // The load's end: SideEffectSuspendLambda 3 hides the progress and the placeholder, then hands the trip to reason.
        job.invokeOnCompletion { activity.runOnUiThread { SideEffectSuspendLambda(reason, this, null, 3).invoke(activity, kotlin.coroutines.Continuation<Any?>(kotlin.coroutines.EmptyCoroutineContext) {}) } }
    }

    override fun isTripActive(): Boolean {
        return tripInfo?.getCanEnter() ?: false
    }

    override fun refresh(includeDelay: Boolean) {
        refreshJob?.cancel()
        refreshJob = null
        // Each pass cancels the previous job, loads, waits 30 seconds if asked, then restarts
        // itself with the delay on. After the first pass the trip is therefore reloaded every 30
        // seconds until the job is cancelled.
        refreshJob = scope.launch(Dispatchers.IO + JointTripContextElement(this)) {
            loadTrip()

            if (includeDelay) {
                delay(30.seconds.inWholeMilliseconds)
            }
            refresh(true)
        }
    }

    suspend fun loadTrip() {
        val tr = tripLoader.load(tripInfo?.getId())
        // A null load keeps the previous trip and sends no event.
        if (tr != null) {
            tripInfo = tr
            scope
            send(ScreenEvent(2, 2, null))
        }
    }

    // written from the presenter's and CallbackDispatcher4 6's uses.
    /** The screen the presenter fills (attachActivity), held weakly. */
    private var viewRef: WeakReference<JointTripInfoActivity>? = null
    val host: JointTripHost? get() = viewRef?.get()

    /** A screen event: the trip loaded again, so the screen shows it again (on the main thread). */
    suspend fun send(event: ScreenEvent) = withContext(Dispatchers.Main) {
        viewRef?.get()?.let { JointTripHost.refreshViews(it) }
    }

    /** The sheet opens on the first load when the rider holds seats on the trip. */
    fun shouldExpandSheet(): Boolean = hasReservation()

    fun defaultContext(): CoroutineContext = Dispatchers.Main

    /** Runs a (scope, continuation) block (JointTripCoroutine) in this presenter's scope on [context]. */
    fun launchWith(context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Job = launch(context) {
        val scope = this
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(scope, it) }
    }
}
