package unnamed

/** A point on the map: coordinates and the bearing a marker at it shows. */
data class LocationPoint @JvmOverloads constructor(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val bearing: Double = 0.0,
)
