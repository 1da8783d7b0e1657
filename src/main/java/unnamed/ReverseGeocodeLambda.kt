/*
 * Suspending wrapper that passes its stored coordinates and geocoder to
 * GeocoderSource.reverseGeocode.
 */
package unnamed

import android.location.Geocoder

class ReverseGeocodeLambda(
    val source: GeocoderSource,
    val latitude: Double,
    val longitude: Double,
    val geocoder: Geocoder
) {
    suspend fun invokeSuspend(): Any? {
        return GeocoderSource.reverseGeocode(latitude, longitude, geocoder)
    }
}

/** The platform geocoder's lookup that ReverseGeocodeLambda runs: the addresses at a point (written from its call alone). */
class GeocoderSource {
    companion object {
        @Suppress("DEPRECATION")
        fun reverseGeocode(latitude: Double, longitude: Double, geocoder: Geocoder): Any? = geocoder.getFromLocation(latitude, longitude, 1)
    }
}
