/*
 * Gson model of one route point (latitude, longitude and place id), each null when absent from the
 * JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class JointTripRoutePoint(
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null,
    @SerializedName("PlaceId")
    val placeId: Int? = null
)
