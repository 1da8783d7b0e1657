/*
 * Bundles map style, routes, driver and current positions, a pulse point and nearby drivers; only
 * the destination route, style and driver list are required.
 */
package unnamed

data class TripMapData(
    val mapOptions: StyleConfig,
    val routeToStart: RouteToStartData?,
    val routeToDestination: RouteToDestinationData,
    val currentDriverPosition: DriverData?,
    val currentLocation: LocationPoint?,
    val pulseAnimation: LocationPoint?,
    val driversPositions: List<DriverPositionAndTariffId>,
)
