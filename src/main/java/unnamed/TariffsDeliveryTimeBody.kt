package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.RoutePoint2

/**
 * Every field may be null. SerializedName sets the serialized key for each one.
 */
data class TariffsDeliveryTimeBody(
    @field:SerializedName("placeId") private val placeId: Int?,
    @field:SerializedName("tariffIds") private val tariffIds: List<Int>?,
    @field:SerializedName("address") private val address: RoutePoint2?
)
