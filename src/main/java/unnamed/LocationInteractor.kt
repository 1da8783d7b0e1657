package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The user's current location fix; null until one is known. */
interface LocationInteractor {
    val location: MutableStateFlow<GeoPoint?>
}

/** Takes the first route point as the user's location (OrderViewModel.onPointSelected). */
interface LocationUpdater {
    fun updateLocation(cityId: Int?, placeId: Int?, latitude: Double?, longitude: Double?)
}
