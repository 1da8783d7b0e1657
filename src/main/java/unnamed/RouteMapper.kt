package unnamed

import android.content.Context

/**
 * Route mapping: a route point as the order request sends it (OrderData), and a trip's route as
 * the edit-trip presenter posts it for its map (its points, options, zoom and car class).
 */
object RouteMapper {
    fun toRequest(point: RoutePoint2) = point

    @Suppress("UNUSED_PARAMETER")
    fun build(context: Context, options: RouteOptions?, points: List<RoutePoint?>, zoom: Double?, vehicleClass: Int?, extra: Any?) =
        TripRoute(points.filterNotNull(), options, zoom, vehicleClass)
}

data class TripRoute(val points: List<RoutePoint>, val options: RouteOptions?, val zoom: Double?, val vehicleClass: Int?)
