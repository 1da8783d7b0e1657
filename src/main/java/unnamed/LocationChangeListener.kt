package unnamed

/**
 * Hears the user's last known location (null when none is known); JointTripInfoActivity shows its
 * location button by it. It registers with LocationCenter as a LocationListener, which keeps the
 * center running; the center's start and stop need nothing from it.
 */
interface LocationChangeListener : LocationListener {
    fun onLocationChanged(location: UserLocation?)

    override fun onStateChanged(state: LocationState) {
    }
}
