package unnamed

/** A screen told by its host activity of the location permission's result and of location services turned on. */
interface LocationPermissionListener {

    fun onLocationPermissionResult(granted: Boolean)

    fun onLocationServicesEnabled()
}
