/*
 * Loads the trip list, either fetching from the server and merging with stored trips or reading
 * stored trips only. The remote path runs only when fetchRemote is set and either the MAIN tab is
 * inactive or forceRefresh is set. After loading, the first open order status refreshes the route
 * cache. Fetched lists are synced and relabelled, while local-only lists are returned as they are.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TariffLoadLambda(
    private val repo: OrderRepository,
    private val forceRefresh: Boolean,
    private val fetchRemote: Boolean,
    private val notifyOnly: Boolean
) : suspend (CoroutineScope) -> List<Trip> {

    override suspend fun invoke(scope: CoroutineScope): List<Trip> {
        var loadFailed = false
        var fetched = false
        val isMain = repo.tabRouter.checkState("MAIN")
        val trips: List<Trip> = if ((!isMain || forceRefresh) && fetchRemote) {
            fetched = true
            val remoteTrips: List<Trip> = runCatching {
                val response = repo.tripsApi.fetchTrips(repo.loadRevision())
                // Meta is saved before the null check, so a null response still stores null meta.
                repo.saveMeta(response?.meta())
                if (response == null) {
                    throw Exception()
                }
                response.trips()
            }.getOrElse {
                loadFailed = true
                emptyList()
            }
            // Stored trips, without the one that matches the current order
            val currentNumber = repo.localStorage.load().currentOrder?.number
            val localTrips = repo.loadTrips().filter { trip ->
                val status = runCatching { trip as? OrderStatus }.getOrNull()
                status?.orderNumber != currentNumber
            }
            repo.merge(localTrips, remoteTrips)
        } else {
            repo.loadTrips()
        }

        TripLists.orderStatuses(trips)
            ?.firstOrNull { status -> !status.isClosed }
            ?.let { status -> repo.pickupMovingAwayHandler.updateRouteCache(status.id) }

        // On the local-only path, syncing and status-label mapping are skipped, and notifyTrips
        // runs only when notifyOnly is set.
        if (!fetched) {
            if (notifyOnly) {
                repo.notifyTrips()
            }
            return trips
        }
        repo.syncTrips(trips, loadFailed, notifyOnly)
        return trips.map { trip ->
            repo.updateStatusLabel(trip)
        }
    }
}
