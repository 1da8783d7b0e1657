/*
 * JSON shape of one driver position: id, coordinates, bearing, minimum zoom and category code,
 * each defaulting to null when missing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DriverPositionResponseDto(
    @SerializedName("Id") val id: Long? = null,
    @SerializedName("Lat") val latitude: Double? = null,
    @SerializedName("Lon") val longitude: Double? = null,
    @SerializedName("Bearing") val bearing: Double? = null,
    @SerializedName("MinZoom") val minZoom: Int? = null,
    @SerializedName("CategoryCode") val categoryCode: String? = null
)
