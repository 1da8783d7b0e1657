package unnamed

/**
 * The map settings a route-point screen opens with (RoutePointsViewModel; the DI graph builds it as
 * the activity component's createRouteService()).
 */
class RouteSettings(private val zoom: Double = 16.0) {
    /** The zoom the map opens at around a known point. */
    fun mapZoom(): Double = zoom
}
