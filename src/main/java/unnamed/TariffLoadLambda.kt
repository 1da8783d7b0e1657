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
                status == null || status.orderNumber != currentNumber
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

// Joins: the repository's members under the names the load reads. The MAIN tab's check is the MAIN
// socket channel's (AuthSessionRunner.checkState: while it is up, trips come over it); the trips request from the
// saved change marker is the rider's orders request (GetArchivedOrders, as TripLookupLambda's), its marker saved as
// LastChanges; merge is mergeTrips; the build's trip storage marks no order current, so none is left out.
private val OrderRepository.tabRouter get() = mainConnection
private suspend fun TripResultFlow.fetchTrips(since: LastChangesData?) = fetchArchivedOrders(null)
private fun OrderRepository.loadRevision() = loadLastChanges()
private fun OrderRepository.saveMeta(marker: LastChangesData?) = saveLastChanges(marker)
private fun TripsResponse.meta() = lastChanges
private fun TripsResponse.trips() = allTrips.filterIsInstance<Trip>()
private fun TripSettings.load() = this
private val TripSettings.currentOrder: OrderStatus? get() = null
private val OrderStatus.number get() = orderId
private val OrderStatus.orderNumber get() = orderId
private fun OrderRepository.merge(local: List<Trip>, remote: List<Trip>): List<Trip> = OrderRepository.mergeTrips(local, remote)
private object TripLists {
    fun orderStatuses(trips: List<Trip>) = trips.toOrderStatuses()
}
