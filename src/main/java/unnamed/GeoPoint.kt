/*
 * Immutable location sample holding coordinates, bearing, altitude, accuracy, a timestamp and a
 * provider, all defaulting to zero or null so a bare GeoPoint() is valid.
 */
package unnamed

data class GeoPoint(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val bearing: Double = 0.0,
    val altitude: Double = 0.0,
    val accuracy: Float? = 0f,
    val elapsedRealtime: Long = 0,
    val provider: String? = null
) {
    /**
     * Returns a copy that differs only in bearing and leaves the receiver unchanged.
     */
    companion object {
        /** A device location as a point (SearchMapCallback 8). */
        @JvmStatic
        fun fromLocation(location: android.location.Location) = GeoPoint(location.latitude, location.longitude,
            location.bearing.toDouble(), location.altitude, location.accuracy, location.elapsedRealtimeNanos / 1_000_000L, location.provider)
    }

    fun withBearing(bearing: Double): GeoPoint {
        return GeoPoint(latitude, longitude, bearing, altitude, accuracy, elapsedRealtime, provider)
    }

    override fun toString(): String {
        return "GeoLocation(" +
                "latitude=$latitude, " +
                "longitude=$longitude, " +
                "bearing=$bearing, " +
                "altitude=$altitude, " +
                "accuracy=$accuracy, " +
                "elapsedRealtime=$elapsedRealtime, " +
                "provider=$provider" +
                ")"
    }
}
