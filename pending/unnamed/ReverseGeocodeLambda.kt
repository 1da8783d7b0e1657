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
