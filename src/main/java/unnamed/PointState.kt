package unnamed

/** The city of the route point being edited (RoutePointsViewModel); a cityId of -1 means none chosen. */
data class PointState(var cityId: Int = -1, var cityName: String = "", var regionName: String = "")
