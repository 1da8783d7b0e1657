package unnamed

import kotlinx.coroutines.CoroutineScope

/** The app's location center as providers and screens see it. */
interface LocationCallback {
    val scope: CoroutineScope

    fun setState(state: ProviderState)

    suspend fun locationChanged(point: GeoPoint)

    fun getLocation(): GeoPoint?

    fun removeListener(listener: LocationListener)
}
