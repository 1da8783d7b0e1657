/*
 * Maps variant to a location command object and emits it on the state's mapFlow; variants beyond 2
 * stop location updates.
 */
package unnamed

class RefreshCoroutine(
    @JvmField val state: LocationComponentState,
    @JvmField val variant: Int
) {

    suspend fun run() {
        val markerValue = when (variant) {
            0 -> StartLocationUpdates
            1 -> RequestLocationPermission
            2 -> OpenLocationSettings
            else -> StopLocationUpdates
        }

        state.mapFlow.emit(markerValue)
    }
}

/** The location commands RefreshCoroutine emits on the map state's mapFlow (written: nothing in the tree held them). */
object StartLocationUpdates
object RequestLocationPermission
object OpenLocationSettings
object StopLocationUpdates
