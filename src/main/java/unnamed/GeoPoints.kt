package unnamed

/** Conversions of addresses to map points. */
object GeoPoints {
    /** The geo position of [address], or null when it has none (or only half of one). */
    @JvmStatic
    fun toGeoPoint(address: Address?): GeoPoint? {
        val location = address?.location ?: return null
        val latitude = location.latitude ?: return null
        val longitude = location.longitude ?: return null
        return GeoPoint(latitude, longitude)
    }

    /** A map point (DispatchLambda 9's camera target); the third value, 1.0, is not kept. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun create(latitude: Double, longitude: Double, weight: Float): GeoPoint = GeoPoint(latitude, longitude)
}
