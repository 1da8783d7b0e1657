/*
 * JSON shape of one driver position: id, coordinates, bearing, minimum zoom and category code,
 * each defaulting to null when missing.
 */
package unnamed

data class DriverPositionResponseDto(
    @JsonField("Id") val id: Long? = null,
    @JsonField("Lat") val latitude: Double? = null,
    @JsonField("Lon") val longitude: Double? = null,
    @JsonField("Bearing") val bearing: Double? = null,
    @JsonField("MinZoom") val minZoom: Int? = null,
    @JsonField("CategoryCode") val categoryCode: String? = null
)
