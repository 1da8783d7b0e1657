package unnamed

/** Works out the route points of a city from the loaded gateways (RoutePointsViewModel.calculatePoints). */
interface PointsCalculator {
    suspend fun calculate(cityId: Int?, gateways: Any?): Any?
}
