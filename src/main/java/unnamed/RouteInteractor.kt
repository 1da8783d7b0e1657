package unnamed

/** Loads the gateways route points are worked out from (RoutePointsViewModel.calculatePoints; [force] reloads them). */
interface RouteInteractor {
    fun load(force: Boolean): List<Any?>
}
