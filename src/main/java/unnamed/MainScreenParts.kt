package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow

/*
 * What MainScreenViewModel takes in and reads (inferred from its lines; the graph builds none yet).
 */

/** The routes kept for the screens by key; "MAIN" holds the ride the main screen opens next, consumed once. */
class RouteStore {
    @JvmField val routes: MutableMap<String, MainScreenContract> = ConcurrentHashMap()
}

/** A route kept in RouteStore: the first commit's MainScreenParams (a ride to open: ride_id and sberbank). */
interface MainScreenContract

/** The flow the main screen follows from its start (MainScreenViewModel: source.flow). */
class SourceHolder(@JvmField val flow: Flow<Any?>)

/** MainScreenViewModel's event hub: it only keeps it. */
class EventHub

/** MainScreenViewModel's launch helper: it only keeps it. */
class LaunchHelper
