package unnamed

/** Loads the gateways route points are worked out from (RoutePointsViewModel.calculatePoints). */
interface RouteInteractor {
    suspend fun load(refresh: Boolean): Any?
}
