package unnamed

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.geojson.utils.PolylineUtils

/**
 * What OrderMapViewModel shows on the order map: the stops, the route, the entrance and picked
 * points, nearby drivers, the route info card and which pins show.
 */
data class OrderMapState(
    val points: List<LocationPoint>,
    val route: RoutePoints,
    val entrancePoint: LocationPoint?,
    val selectedPoint: LocationPoint?,
    val isSinglePoint: Boolean,
    val driversPositions: List<LocationPoint>,
    val entranceNumber: Int?,
    val routeInfo: RouteInfo?,
    val showSinglePointPin: Boolean,
    val showRoutePins: Boolean,
    val showRouteInfo: Boolean,
    val isSimpleOrder: Boolean,
    val isCompactMode: Boolean,
    val isSnowTheme: Boolean
)

/** The drawn route: the calculated polyline and the segments joining it to the first and last stops. */
data class RoutePoints(
    val startSegment: List<LocationPoint> = emptyList(),
    val endSegment: List<LocationPoint> = emptyList(),
    val polyline: List<LocationPoint> = emptyList()
) {
    fun allPoints(): List<LocationPoint> = startSegment + polyline + endSegment
}

/** The route card at the first stop: the calculation's title and subtitle. */
data class RouteInfo(val point: LocationPoint?, val title: String, val subtitle: String)

/** The order map's first camera: the city it opens in and where it looks. */
data class InitialCamera(val cityName: String, val region: String, val position: InitialPosition)

/** Where the first camera looks: a point at a zoom, the bounds of a route, or nowhere. */
sealed class InitialPosition

data class PointPosition(val point: LocationPoint, val zoom: Float) : InitialPosition()

data class BoundsPosition(val bounds: LatLngBounds) : InitialPosition()

object NoPosition : InitialPosition()

/** OrderMapViewModel's camera events: fit [bounds], or move to [point] (at [zoom], over [duration] ms when given). */
data class ShowBoundsCommand(val bounds: LatLngBounds) : OrderMapEvent

/** The map view model's events OrderMapActions 10 takes: the route's bounds (ShowBoundsCommand) and a refresh (EventTask 28; nothing sends one yet). */
interface OrderMapEvent
class RefreshEvent : OrderMapEvent

/** OrderMapActions 10's camera move to fit [bounds] within the map's padding, over [duration] ms (MapCommands). */
class BoundsCameraMove(val bounds: LatLngBounds, val duration: Long)

data class MoveCameraCommand(val point: LocationPoint, val zoom: Float? = null, val duration: Long? = null)

/** The bounds around these points; null for fewer than two distinct points. */
fun List<LocationPoint>.toBounds(): LatLngBounds? {
    if (distinct().size < 2) return null
    return LatLngBounds.Builder().includes(map { LatLng(it.latitude, it.longitude) }).build()
}

fun GeoPoint.toLocationPoint(): LocationPoint = LocationPoint(latitude, longitude, bearing)

/** The points of an encoded route polyline (precision 5); OrderMapViewModel draws the calculated route from it. */
fun decodePolyline(encoded: String): List<GeoPoint> =
    PolylineUtils.decode(encoded, 5).map { GeoPoint(it.latitude(), it.longitude()) }
