package unnamed

/*
 * The parts of TripMapData that nothing in the tree builds or reads yet: the map's style options,
 * the route to the destination and one nearby driver's position with its tariff. Types only.
 */
class StyleConfig

class RouteToDestinationData

class DriverPositionAndTariffId
