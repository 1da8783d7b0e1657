/*
 * Gson model of one address in a tariffs-by-route request body, using lowercase JSON keys that
 * match the property names.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.PointLocation as AddressLocation

/**
 * Ids, zone and type are non-null numbers and are always present; only house, addressName,
 * location and comment may be null.
 */
data class TariffsByRouteBodyAddress(
    @SerializedName("streetId")
    val streetId: Long,
    @SerializedName("house")
    val house: String?,
    @SerializedName("addressId")
    val addressId: Int,
    @SerializedName("addressName")
    val addressName: String?,
    @SerializedName("placeId")
    val placeId: Int,
    @SerializedName("location")
    val location: AddressLocation?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("zoneId")
    val zoneId: Int,
    @SerializedName("type")
    val type: Int,
)
