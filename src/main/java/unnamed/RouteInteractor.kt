package unnamed

// Inferred: no class of the tree loads gateways; the graph's stand-in (AppComponent placeInfoProvider) answers none.
/** Loads the gateways route points are worked out from (RoutePointsViewModel.calculatePoints; [force] reloads them). */
interface RouteInteractor {
    fun load(force: Boolean): List<Any?>
}
