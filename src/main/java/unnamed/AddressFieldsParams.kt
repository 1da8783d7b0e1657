package unnamed

/**
 * The point fields of a template request (Template.toParams): the first and last points, and the
 * points between them as XML in [additionalPoints].
 */
data class AddressFieldsParams(
    val startQuick: String? = null,
    val startAddressName: String? = null,
    val startStreet: String? = null,
    val startHouse: String? = null,
    val startLatitude: Double? = null,
    val startLongitude: Double? = null,
    val startRem: String? = null,
    val endQuick: String? = null,
    val endAddressName: String? = null,
    val endStreet: String? = null,
    val endHouse: String? = null,
    val endLatitude: Double? = null,
    val endLongitude: Double? = null,
    val endRem: String? = null,
    val additionalPoints: String? = null,
    val startPlaceId: Int? = null,
    val endPlaceId: Int? = null,
)
