package unnamed

/** Works out a city's route points from its gateways (RoutePointsViewModel's; its one reader, calculatePoints, is left out). */
interface PointsCalculator
