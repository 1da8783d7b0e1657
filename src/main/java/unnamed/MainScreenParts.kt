package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow

/*
 * What MainScreenViewModel takes in and reads (inferred from its lines; the graph builds none yet).
 */

/** The routes kept for the screens by key; "MAIN" holds the ride the main screen opens next, consumed once. */
class RouteStore {
    @JvmField val routes: MutableMap<String, RouteEntry> = ConcurrentHashMap()
}

/** A route kept in RouteStore. */
abstract class RouteEntry

/** A ride to open: its id and whether it was paid through Sberbank (the extras ride_id and sberbank). */
class RideRouteEntry(@JvmField val rideId: Long?, @JvmField val sberbankFlag: Boolean?) : RouteEntry()

/** The flow the main screen follows from its start (MainScreenViewModel: source.flow). */
class SourceHolder(@JvmField val flow: Flow<Any?>)

/** MainScreenViewModel's event hub: it only keeps it. */
class EventHub

/** MainScreenViewModel's launch helper: it only keeps it. */
class LaunchHelper
