package unnamed

/** Works out a city's route points from its gateways (RoutePointsViewModel.calculatePoints). */
interface PointsCalculator {
    /** No class of the tree works points out of gateways: none. */
    fun calculate(cityId: Int?, gateways: Any?): Any? = null
}
