package unnamed

/** What heads a route-point address list (RoutePointsViewModel.updateItems). */
interface ListHeader
