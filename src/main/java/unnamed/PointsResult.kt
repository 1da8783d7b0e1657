package unnamed

/** The addresses a route-point list shows, under their header (RoutePointsViewModel.currentResult). */
data class PointsResult(val header: ListHeader, val addresses: List<Address>)
