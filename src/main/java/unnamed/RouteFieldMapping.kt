package unnamed

/*
 * A saved route's points (OrderField: favourites, templates) and an order's route points
 * (RoutePoint: OrderStatus.routeEx) stand for the same places; Template.toOrderRequest and
 * OrderStatus.toEditable turn one into the other.
 */

/** The order's route point: the picked address, or one made of the point's own fields. */
fun OrderField.toRoutePoint(): RoutePoint = RoutePoint(null, toAddress())

/** The saved route's point of this route point. */
fun RoutePoint.toOrderField(): OrderField = OrderField(
    name = getName(),
    title = pointData?.title,
    subtitle = pointData?.subtitle,
    address = pointData?.fullAddress ?: getAddress(),
    street = pointData?.street,
    house = pointData?.house,
    entrance = pointData?.entrance,
    city = pointData?.cityName,
    placeId = pointData?.placeId,
    type = pointData?.type,
    latitude = pointData?.location?.latitude,
    longitude = pointData?.location?.longitude,
    comment = pointData?.comment,
    descriptor = pointData
)

/** A template's point as Template.getRouteSummary reads it (DescriptorResolver there). */
object RouteFields {
    fun toAddress(field: OrderField): RoutePoint = field.toRoutePoint()
}

/** The point's label in a route summary; [streetMaxLength] null keeps the whole street. */
fun RoutePoint.format(streetMaxLength: Int?): String? = getLabel(streetMaxLength)
