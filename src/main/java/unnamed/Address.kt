package unnamed

/**
 * A place the rider picks for a route point: what the search, favourites and history give. The
 * fields stand in the order CircleFeatureMapper.readAddress/writeAddress parcel them.
 */
data class Address @JvmOverloads constructor(
    val placeId: Int? = null,
    // The order panel's points carry their name as addressName (RoutePoint2), read back in the order's route.
    @com.google.gson.annotations.SerializedName(value = "title", alternate = ["addressName"])
    val title: String? = null,
    val subtitle: String? = null,
    val cityId: Int? = null,
    val cityName: String? = null,
    val regionId: Int? = null,
    val regionName: String? = null,
    val timestamp: Long? = null,
    val house: String? = null,
    val objectId: Int? = null,
    val objectType: Int? = null,
    val groupId: Int? = null,
    val street: String? = null,
    val entrance: String? = null,
    val comment: String? = null,
    val fullAddress: String? = null,
    val location: GeoLocation? = null,
    val mapLocation: MapCoordinate? = null,
    val source: String? = null,
    val updatedAt: Long = 0L,
    val countryCode: String? = null,
    val description: String? = null,
    val kind: String? = null,
    val iconUrl: String? = null,
    val type: AddressType? = null,
    val distance: Int? = null,
    val duration: Int? = null,
    val position: Int = 0,
    val extra: String? = null,
    /** The colour of the address's line under its title, as the server sends it (#RRGGBB), if any. */
    val color: String? = null,
) {
    /** The address's key in lists (DiffCallbacks 1): its place. */
    val id: Int? get() = placeId

    /** The title, with the city named after it when the address lies outside [cityId]'s city. */
    fun getName(cityId: Int?): String? {
        val name = title ?: fullAddress
        return if (cityId != null && this.cityId != null && this.cityId != cityId && !cityName.isNullOrEmpty()) {
            listOfNotNull(name, cityName).joinToString(", ")
        } else {
            name
        }
    }

    /** The line under the title; [withCity] adds the city and region when the subtitle lacks them. */
    fun getDescription(withCity: Boolean): String? {
        if (!withCity) return subtitle
        val parts = listOfNotNull(subtitle, cityName, regionName).filter { it.isNotEmpty() }.distinct()
        return parts.joinToString(", ").ifEmpty { null }
    }

    /** The line under a route point's label (RoutePoint.getAddress); [extended] null or true adds city and region. */
    fun formatAddress(extended: Boolean?): String? = getDescription(extended != false)

    /** A route point's label: the title, cut to [maxLength] characters with an ellipsis when longer. */
    fun formatLabel(maxLength: Int?): String? {
        val name = title ?: fullAddress ?: return null
        return if (maxLength != null && maxLength > 0 && name.length > maxLength) name.take(maxLength) + "…" else name
    }

    /** DeeplinkOrderParams' points (the compiled 20-slot shape, as DeepLinkPoint.create): 4 the title, 12 the coordinates, 14 the address line. */
    constructor(
        s0: Any?, s1: Any?, s2: Any?, s3: Any?, title: String?, s5: Any?, s6: Any?, s7: Any?, s8: Any?, s9: Any?, s10: Any?,
        s11: Any?, location: GeoLocation?, s13: Any?, addressLine: String?, s15: Any?, s16: Any?, s17: Any?, s18: Any?, mask: Int,
    ) : this(title = title, fullAddress = addressLine, location = location)

    companion object {
        /** DeeplinkOrderParams' copies (the compiled copy's shape): a clear mask bit 8 sets the meet point (the entrance), bit 24 the source. */
        @JvmStatic
        fun copy(address: Address, meetPoint: String?, s2: Any?, s3: Any?, source: AddressSource?, s5: Any?, s6: Any?, s7: Int, mask: Int): Address =
            address.copy(
                entrance = if (mask and 0x100 == 0) meetPoint else address.entrance,
                source = if (mask and 0x1000000 == 0) source?.name else address.source,
            )

        /**
         * TaxiApiGateway's copy of a found address (the compiled copy's argument shape): [source] names
         * where the address came from and [position] is the route point it is for; the other slots and
         * the mask keep the address's own values. Address has no field for the [trace] header.
         */
        @JvmStatic
        fun withDefaults(
            address: Address, title: String?, subtitle: String?, trace: String?, source: AddressSource?,
            cityId: Int?, cityName: String?, position: Int, mask: Int,
        ): Address = address.copy(source = source?.name ?: address.source, position = position)
    }
}

/** The coordinates of an address; either may be unknown. */
data class GeoLocation(val latitude: Double?, val longitude: Double?)

/** Where an address's pin stands on the map, when it differs from the address's own location. */
data class MapCoordinate(val latitude: Double?, val longitude: Double?)

/** What an address names, parcelled by its name. */
enum class AddressType {
    City,
    Street,
    Coordinates,
    Map,
    Suggest,
}
