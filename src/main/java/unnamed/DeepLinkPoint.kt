package unnamed

// DeepLinkParams.java's route points: its RoutePoint is the picked address of a route point
// (RouteSource.getRoutePoints gives Address values), built in the compiled 20-slot constructor shape.
// Slots the links fill: 4/18 the title, 6 the meet point, 7 the place id, 9 the place name, 12 the
// coordinates, 14 the address line; the others stay unset.

/** A point's coordinates as a deep link gives them (either may be missing). */
class GeoCoordinates(val latitude: Double?, val longitude: Double?)

/** Where DeepLinkParams' points come from: the link (AddressSource.Deeplink). */
object PointSource {
    @JvmField
    val Deeplink: AddressSource = AddressSource.Deeplink
}

object DeepLinkPoint {
    /** The meet point goes to the entrance (where the rider is met: inferred); the mask keeps no meaning here. */
    @JvmStatic
    fun create(
        s0: Any?, s1: Any?, s2: Any?, s3: Any?, title: String?, s5: Any?, meetPoint: String?, placeId: Int?,
        s8: Any?, placeName: String?, s10: Any?, s11: Any?, coordinates: GeoCoordinates?, s13: Any?,
        addressName: String?, s15: Any?, s16: Any?, s17: Any?, name: String?, mask: Int,
    ): Address = Address(
        placeId = placeId,
        title = title ?: name ?: addressName,
        subtitle = addressName,
        cityName = placeName,
        entrance = meetPoint,
        fullAddress = addressName,
        location = coordinates?.let { GeoLocation(it.latitude, it.longitude) },
    )
}
