/*
 * Holds an optional latitude and longitude that Gson maps from capitalized JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GeoLocationDto(
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null
)
