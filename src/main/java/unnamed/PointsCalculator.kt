package unnamed

/** Works out a city's route points from its gateways (RoutePointsViewModel's; read by calculatePoints). */
interface PointsCalculator {
    fun calculate(cityId: Int?, gateways: Any?): Any?
}
