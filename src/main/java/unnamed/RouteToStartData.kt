/*
 * An untyped route list together with an optional driver end point and start point.
 */
package unnamed

data class RouteToStartData(
    val driverEndPoint: LocationPoint?,
    val startPoint: LocationPoint?,
    val route: List<*>
)
