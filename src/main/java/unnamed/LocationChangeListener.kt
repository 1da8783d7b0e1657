package unnamed

/** Hears the user's last known location (null when none is known); JointTripInfoActivity shows its location button by it. */
interface LocationChangeListener {
    fun onLocationChanged(location: UserLocation?)
}
