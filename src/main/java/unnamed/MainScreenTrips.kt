package unnamed

import com.priravik.priravik.feature.edittrip.changes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

/** The trips' interactor the main screen's trip updates follow: the orders' repository (its trip lists). */
typealias TripsInteractor = OrderRepository

/** The rider's trips each time the repository reloads them (EditTripParts' changes). */
internal fun TripsInteractor.observeTrips(): Flow<List<*>?> = changes

/**
 * The main screen's trip updates (MainScreenViewModel.tripUpdates): after a sign-in SuspendActionLambda 3 follows
 * the rider's trips in this scope; sign-out stops [updateJob]. Written from its one reader (inferred).
 */
class TripUpdates(@JvmField val tripsInteractor: TripsInteractor) : CoroutineScope, TripsListener {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    @JvmField var updateJob: Job? = null

    /** The rider's trips as last loaded. */
    @Volatile var trips: List<*>? = null
        private set

    override fun onTripsChanged(trips: List<*>?) {
        this.trips = trips
    }
}
