package unnamed

import android.location.Location
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Distances in metres between coordinates and from a point to a route (AndroidUtils' route-progress helpers). */
object GeoMath {
    private const val EARTH_RADIUS = 6371009.0

    /** How far from the route a point may lie and still count as on it, in metres. */
    private const val PATH_TOLERANCE = 50.0

    /** Great-circle (haversine) distance. */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(h.coerceAtMost(1.0)))
    }

    /** Distance on the WGS84 ellipsoid, as the platform measures it. */
    fun distanceAlt(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, result)
        return result[0].toDouble()
    }

    /** Distance from [p] to the nearest point of the segment [a]-[b], projected as AndroidUtils.closestPoint does. */
    fun distanceToSegment(p: GeoPoint, a: GeoPoint, b: GeoPoint): Double {
        val dLat = b.latitude - a.latitude
        val dLng = b.longitude - a.longitude
        val len = dLat * dLat + dLng * dLng
        if (len == 0.0) return distance(p.latitude, p.longitude, a.latitude, a.longitude)
        val t = (((p.latitude - a.latitude) * dLat + (p.longitude - a.longitude) * dLng) / len).coerceIn(0.0, 1.0)
        return distance(p.latitude, p.longitude, a.latitude + t * dLat, a.longitude + t * dLng)
    }

    /** Whether [point] lies within [PATH_TOLERANCE] of a segment of [path] (of a lone point, for one). */
    fun isOnPath(point: GeoPoint, path: List<GeoPoint>): Boolean {
        if (path.size == 1) return distanceToSegment(point, path[0], path[0]) <= PATH_TOLERANCE
        return (0 until path.size - 1).any { distanceToSegment(point, path[it], path[it + 1]) <= PATH_TOLERANCE }
    }
}
