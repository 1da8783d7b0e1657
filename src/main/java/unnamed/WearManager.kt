package unnamed

import com.priravik.feature.wear.models.WearTrip

/** SwitchingProvider id 364, the tracking service's wearManager: hands the trip list to each watch channel. */
class WearManager(private val syncs: Set<WearSync>) {
    fun sendTrips(trips: List<WearTrip>) {
        syncs.forEach { it.sendTripsToWear(trips) }
    }
}
