package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation

/** The user's current location fix; null until one is known. */
interface LocationInteractor {
    val location: MutableStateFlow<GeoPoint?>
}

/** Takes the first route point as the user's location (OrderViewModel.onPointSelected). */
interface LocationUpdater {
    fun updateLocation(cityId: Int?, placeId: Int?, latitude: Double?, longitude: Double?)

    /** The order screen's refresh (CoroutineTripLoader 6) takes its first route point as the location the same way. */
    fun estimate(cityId: Int?, placeId: Int?, latitude: Double?, longitude: Double?, completion: Continuation<*>?): Any? {
        updateLocation(cityId, placeId, latitude, longitude)
        return Unit
    }
}
