package unnamed

/** Loads the gateways route points are worked out from (RoutePointsViewModel's; read by calculatePoints). */
interface RouteInteractor {
    suspend fun load(force: Boolean): Any?
}
