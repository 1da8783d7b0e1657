package unnamed

/*
 * The parts of TripMapData that nothing in the tree builds or reads yet: the map's style options,
 * the route to the destination and one nearby driver's position with its tariff. Types only.
 */
class StyleConfig

/** The route to the destination as TripSuspendTask 20 draws it: its points, stops, line and colour. */
interface RouteToDestinationData {
    val points: List<*>
    val stops: List<*>
    val polyline: List<LocationPoint>
    val color: Any?
}

class DriverPositionAndTariffId
