package unnamed

import android.location.Location
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Distances on the earth's surface, in metres (haversine over a mean earth radius), and from a point to a route. */
object GeoMath {
    private const val EARTH_RADIUS_METRES = 6_371_008.8

    /** How far from a route a point may lie and still count as on it, in metres (AndroidUtils' route-progress helpers). */
    private const val PATH_TOLERANCE = 50.0

    @JvmStatic
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS_METRES * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    @JvmStatic
    fun distance(a: GeoPoint, b: GeoPoint): Double = distance(a.latitude, a.longitude, b.latitude, b.longitude)

    /** Distance on the WGS84 ellipsoid, as the platform measures it. */
    fun distanceAlt(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        return result[0].toDouble()
    }

    /** Distance from [p] to the nearest point of the segment [a]-[b], projected as AndroidUtils.closestPoint does. */
    fun distanceToSegment(p: GeoPoint, a: GeoPoint, b: GeoPoint): Double {
        val dLat = b.latitude - a.latitude
        val dLon = b.longitude - a.longitude
        val len = dLat * dLat + dLon * dLon
        if (len == 0.0) return distance(p, a)
        val t = (((p.latitude - a.latitude) * dLat + (p.longitude - a.longitude) * dLon) / len).coerceIn(0.0, 1.0)
        return distance(p.latitude, p.longitude, a.latitude + t * dLat, a.longitude + t * dLon)
    }

    /** Whether [point] lies within [PATH_TOLERANCE] of a segment of [path] (of its one point, for one). */
    fun isOnPath(point: GeoPoint, path: List<GeoPoint>): Boolean {
        if (path.size == 1) return distance(point, path[0]) <= PATH_TOLERANCE
        return (0 until path.size - 1).any { distanceToSegment(point, path[it], path[it + 1]) <= PATH_TOLERANCE }
    }
}
