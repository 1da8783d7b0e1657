package unnamed

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * The place found at a map point (api/v1/addresses/{lat},{lon}/, TaxiApiGateway.requestEstimate), as
 * the server answers it; [AddressDtoMapper] makes the app's Address of it.
 */
class AddressDto(
    @SerializedName("PlaceId") val placeId: Int? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Street") val street: String? = null,
    @SerializedName("House") val house: String? = null,
    @SerializedName("City") val city: String? = null,
    @SerializedName("CityId") val cityId: Int? = null,
    @SerializedName("Address") val address: String? = null,
    @SerializedName("Lat") val latitude: Double? = null,
    @SerializedName("Lon") val longitude: Double? = null,
    @SerializedName("Kind") val kind: String? = null,
    @SerializedName("Distance") val distance: Int? = null,
)

class AddressDtoToken : TypeToken<AddressDto?>()

class AddressDtoListToken : TypeToken<List<AddressDto>?>()

object AddressDtoMapper {
    /** The name is the title and the street address the line under it; the point is where it stands. */
    fun map(dto: AddressDto): Address = Address(
        placeId = dto.placeId,
        title = dto.name ?: dto.address,
        subtitle = dto.address,
        cityId = dto.cityId,
        cityName = dto.city,
        house = dto.house,
        street = dto.street,
        fullAddress = dto.address,
        location = GeoLocation(dto.latitude, dto.longitude),
        kind = dto.kind,
        distance = dto.distance,
    )

    /** The reverse (MultiTaskHandler's regular order from the joint-trip results: the route's points as the link's JSON). */
    fun toDto(address: Address): AddressDto = AddressDto(
        address.placeId, address.title, address.street, address.house, address.cityName, address.cityId,
        address.fullAddress, address.location?.latitude, address.location?.longitude, address.kind, address.distance,
    )
}
