package unnamed

/** A route point of the order draft as its list holds it (OrderFlowController.setRoutePoints): a point or an empty slot. */
typealias RoutePoint3 = RoutePoint2?

/**
 * The app's Address as a route point of the order draft (OrderFlowViewModel.setRoutePoint, which
 * names it DateParser.toOrderField): its place, city, house, object, name, position and comment.
 */
object RoutePointMapping {
    @JvmStatic
    fun toOrderField(address: Address): RoutePoint2 = RoutePoint2(
        zoneId = address.cityId,
        house = address.house,
        addressId = address.objectId,
        addressName = address.fullAddress ?: address.title,
        placeId = address.placeId,
        location = address.location?.let { PointLocation(it.latitude, it.longitude) },
        comment = address.comment,
    )
}
