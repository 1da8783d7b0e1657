package unnamed

/** Loads the gateways route points are worked out from (RoutePointsViewModel.calculatePoints). */
interface RouteInteractor {
    /** No class of the tree loads gateways: none. */
    suspend fun load(force: Boolean): Any? = null
}
