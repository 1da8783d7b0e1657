package unnamed

import android.location.Location
import org.maplibre.android.geometry.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Distances on the earth's surface, in metres (haversine over a mean earth radius), and from a point to a route. */
object GeoMath {
    private const val EARTH_RADIUS_METRES = 6_371_008.8
    /** How far from a path (metres) a point still counts as on it; the callers give none. */
    private const val ON_PATH_TOLERANCE_METRES = 50.0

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

    // RouteOptionsResolver.isIntercityRoute names it so.
    fun distanceBetween(a: GeoPoint, b: GeoPoint): Double = distance(a, b)

    /** Distance on the WGS84 ellipsoid, as the platform measures it. */
    fun distanceAlt(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        return result[0].toDouble()
    }

    @JvmStatic
    fun distance(a: LatLng, b: LatLng): Double = distance(a.latitude, a.longitude, b.latitude, b.longitude)

    /**
     * Fraction (0..1) along a-b of the point nearest to p, with the segment laid flat around p
     * (longitudes scaled by cos(latitude)); good for the short segments of a route.
     */
    private fun fractionOnSegment(
        pLat: Double, pLon: Double, aLat: Double, aLon: Double, bLat: Double, bLon: Double
    ): Double {
        val scale = cos(Math.toRadians(pLat))
        val ax = (aLon - pLon) * scale
        val ay = aLat - pLat
        val dx = (bLon - aLon) * scale
        val dy = bLat - aLat
        val lengthSquared = dx * dx + dy * dy
        if (lengthSquared == 0.0) return 0.0
        return (-(ax * dx + ay * dy) / lengthSquared).coerceIn(0.0, 1.0)
    }

    /** Metres from p to the nearest point of segment a-b; a missing end makes it the other end. */
    @JvmStatic
    fun distanceToSegment(p: GeoPoint, a: GeoPoint?, b: GeoPoint?): Double {
        val start = a ?: b ?: return Double.MAX_VALUE
        val end = b ?: start
        val t = fractionOnSegment(p.latitude, p.longitude, start.latitude, start.longitude, end.latitude, end.longitude)
        return distance(
            p.latitude, p.longitude,
            start.latitude + t * (end.latitude - start.latitude),
            start.longitude + t * (end.longitude - start.longitude)
        )
    }

    /** True when point lies within the on-path tolerance of some segment of path (or its one point). */
    @JvmStatic
    fun isOnPath(point: GeoPoint, path: List<GeoPoint>): Boolean {
        if (path.size == 1) return distance(point, path[0]) <= ON_PATH_TOLERANCE_METRES
        return (0 until path.size - 1).any { distanceToSegment(point, path[it], path[it + 1]) <= ON_PATH_TOLERANCE_METRES }
    }

    /** The point of path nearest to point; point itself when path is empty. */
    @JvmStatic
    fun nearestOnPath(point: LatLng, path: List<LatLng>): LatLng {
        if (path.size == 1) return path[0]
        var best = point
        var bestDistance = Double.MAX_VALUE
        for (i in 0 until path.size - 1) {
            val a = path[i]
            val b = path[i + 1]
            val t = fractionOnSegment(point.latitude, point.longitude, a.latitude, a.longitude, b.latitude, b.longitude)
            val candidate = LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude))
            val d = distance(point, candidate)
            if (d < bestDistance) {
                bestDistance = d
                best = candidate
            }
        }
        return best
    }

    /** Whether a and b agree once both are rounded to precision decimals (exact when null). */
    @JvmStatic
    fun equalsApprox(a: LatLng, b: LatLng, precision: Int?): Boolean {
        if (precision == null) return a.latitude == b.latitude && a.longitude == b.longitude
        val factor = 10.0.pow(precision)
        return Math.round(a.latitude * factor) == Math.round(b.latitude * factor) &&
            Math.round(a.longitude * factor) == Math.round(b.longitude * factor)
    }

    /** The 0,0 point, which a missing location becomes. */
    @JvmStatic
    fun isZero(point: LatLng): Boolean = point.latitude == 0.0 && point.longitude == 0.0
}
