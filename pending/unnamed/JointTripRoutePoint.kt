package unnamed

/**
 * All fields default to null, so any coordinate or PlaceId may be absent.
 */
data class JointTripRoutePoint(
    @i57("Latitude")
    val latitude: Double? = null,
    @i57("Longitude")
    val longitude: Double? = null,
    @i57("PlaceId")
    val placeId: Int? = null
)
