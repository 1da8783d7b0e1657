package unnamed

/**
 * A saved route point as the app's Address: the picked address it stands for when the server sent
 * one, else an address built from the point's own fields.
 */
fun OrderField.toAddress(): Address = descriptor ?: Address(
    placeId = placeId,
    title = title ?: name,
    subtitle = subtitle,
    cityName = city,
    house = house,
    street = street,
    entrance = entrance,
    comment = comment,
    fullAddress = address,
    location = if (latitude != null || longitude != null) GeoLocation(latitude, longitude) else null,
    type = type,
)
