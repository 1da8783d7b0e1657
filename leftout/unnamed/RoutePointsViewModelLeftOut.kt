/*
 * RoutePointsViewModel's loadNearDrivers, which nothing in the tree calls and whose read
 * (remoteDataSource.loadNearDrivers) exists nowhere (DECISION 2), moved here verbatim. Left out of the build.
 * calculatePoints likewise: no caller, and its providers (PointsCalculator, RouteInteractor) have no
 * implementation in the tree.
 */
package unnamed

class RoutePointsViewModelLeftOut {
    fun loadNearDrivers() {
        val address = currentAddress
        // Runs only for the first point, when the extra asks for it and an address exists.
        // Otherwise it returns without touching points.
        if (address == null || !extraShowNearDrivers || extraPointIndex != 0) {
            return
        }
        val addressLocation = address.location
        val latitude = addressLocation?.latitude
        val longitude = addressLocation?.longitude
        // A zero latitude or longitude counts as missing, and points become an empty list. Any
        // earlier request is cancelled before a new one starts.
        if (latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0) {
            locationJob?.cancel(null)
            locationJob = launch(Dispatchers.IO) {
                _points.value = remoteDataSource.loadNearDrivers(latitude, longitude)
            }
            return
        }
        _points.value = emptyList<Any>()
    }

    suspend fun calculatePoints(): Any? {
        val cityId: Int? = pointState.cityId
        val gateways = interactor.load(true)
        return pointsCalculator.calculate(cityId, gateways)
    }
}
