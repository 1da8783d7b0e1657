package unnamed

/** Works out a city's route points from its gateways (RoutePointsViewModel.calculatePoints). */
interface PointsCalculator {
    fun calculate(cityId: Int?, gateways: List<Any?>): List<Any?>
}
