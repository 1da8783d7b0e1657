package unnamed

// Inferred: no class of the tree works points out; the graph's stand-in (AppComponent2 profileProvider) answers none.
/** Works out a city's route points from its gateways (RoutePointsViewModel.calculatePoints). */
interface PointsCalculator {
    fun calculate(cityId: Int?, gateways: List<Any?>): List<Any?>
}
