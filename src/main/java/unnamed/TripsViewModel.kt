package unnamed

import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

class TripsViewModel(tripLogger: TripLogger, internal val orderRepository: OrderRepository, settings: CredentialsStore) : BaseCoroutine(), DefaultLifecycleObserver, TripsListener {
    private val _trips = FlowLiveData<Pair<List<*>, Int?>>()
    val trips: FlowLiveData<Pair<List<*>, Int?>> = _trips
    /**
     * Read once at construction; later settings changes are not reflected in posted pairs.
     */
    internal val pointsCount = settings.getSettings().location?.id

    init {
        // Cached trips are shown at once. Otherwise a refresh runs on IO, and its result arrives
        // through onTripsChanged.
        val trips = tripLogger.get("Trips") as List<*>?
        if (!trips.isNullOrEmpty()) {
            this.trips.setValue(trips to pointsCount)
        } else {
            launch(Dispatchers.IO) {
                // The past trips from the backend join the stored ones first, as refresh() loads them (the ride picker opens before the trips tab).
                runCatching { orderRepository.loadArchivedTrips() }
                orderRepository.refreshTrips(false)
            }
        }
    }

    override fun onTripsChanged(trips: List<*>?) {
        // A null list is ignored, keeping the last posted value.
        trips ?: return

        _trips.postValue(trips to pointsCount)
    }

    /**
     * Updates are received only between onStart and onStop.
     */
    override fun onStop(owner: LifecycleOwner) {
        orderRepository.removeListener(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        orderRepository.setRequestActive(this, true)
    }

    // what TripsFragment reads (the fragment the app builds is the truth).
    // allData is the trip list; each new list sets the screen up again (setViewEvent), and so does a
    // new view while a list stands; doInitEvent sets a new view up while none stands yet, so each view
    // runs init() once; refresh is the pull-to-refresh reload (a forced one, whose result comes back
    // through onTripsChanged).
    // Nothing in the tree posts showNoSavedCardDialogEvent.
    private val credentials: CredentialsStore = settings
    val allData: FlowLiveData<Pair<List<*>, Int?>> get() = trips
    val setViewEvent = MediatorLiveData<Unit>().apply { addSource(trips) { value = Unit } }
    val doInitEvent = object : MutableLiveData<Unit>(Unit) {
        override fun observe(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in Unit>) =
            super.observe(owner) { if (trips.value == null) observer.onChanged(it) }
    }
    val showNoSavedCardDialogEvent = MutableLiveData<Unit>()

    /** Whether a user is signed in (the stored auth key is set). */
    fun isAuthorized(): Boolean = credentials.getSettings().authKey.isNotEmpty()

    fun refresh() {
        launch(Dispatchers.IO) {
            // the past trips from the backend first (they join the stored ones), then the forced reload.
            runCatching { orderRepository.loadArchivedTrips() }
            orderRepository.refreshTrips(true)
        }
    }

    // what BindTripFragment reads: the trip list alone, for BindTripRidesAdapter's rows (RideItem.of).
    val state = MediatorLiveData<List<*>>().apply { addSource(trips) { value = it.first } }

    // TripsCallback's names: the repository's network check and its last answer, and the trips' loads as
    // its loader runs them (load: the repository's trips reloaded, forced or from storage; refresh: the pull-to-refresh).
    val connectivity: ConnectivityMonitor get() = orderRepository.networkCheck
    val networkAvailable = MutableLiveData<Boolean>()
    val tripsLoader: TripsViewModel get() = this
    // what UiUpdateConsumer's trips branch reads: the remote animation's name (none in the tree sets one: the
    // bundled animation plays) and the refresher an empty list asks.
    val animationName = MutableLiveData<String?>()
    val refresher: TripsViewModel get() = this

    suspend fun loadTrips(force: Boolean) = orderRepository.refreshTrips(force)

    fun load(viewModel: TripsViewModel, force: Boolean) {
        viewModel.launch(Dispatchers.IO) { viewModel.loadTrips(force) }
    }

    fun refresh(viewModel: TripsViewModel) = viewModel.refresh()
}

/** TripsCallback 0's load of the trips as stored (force false) or from the server. */
class LoadTripsTask(val viewModel: TripsViewModel, val force: Boolean, completion: kotlin.coroutines.Continuation<*>?) : Function2<Any?, Any?, Any?> {
    private val action: suspend () -> Unit = { viewModel.loadTrips(force) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        action.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Unit>)
}

/** TripsCallback's network check. */
object NetworkUtils {
    fun isNetworkAvailable(context: android.content.Context): Boolean = ConnectivityMonitor(context).isConnected()
}
