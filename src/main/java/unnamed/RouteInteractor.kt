package unnamed

/** Loads the gateways route points are worked out from (RoutePointsViewModel's; its one reader, calculatePoints, is left out). */
interface RouteInteractor
