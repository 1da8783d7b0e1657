package unnamed

/** A point on the map: coordinates and the bearing a marker at it shows. */
data class LocationPoint @JvmOverloads constructor(
    @JvmField val latitude: Double = 0.0,
    @JvmField val longitude: Double = 0.0,
    @JvmField val bearing: Double = 0.0,
)
