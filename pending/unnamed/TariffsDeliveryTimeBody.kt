package unnamed

/**
 * Every field may be null. JsonName sets the serialized key for each one.
 */
data class TariffsDeliveryTimeBody(
    @field:JsonName("placeId") private val placeId: Int?,
    @field:JsonName("tariffIds") private val tariffIds: List<Int>?,
    @field:JsonName("address") private val address: Address2?
)
