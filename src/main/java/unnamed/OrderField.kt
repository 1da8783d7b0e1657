package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A point of a saved route (a favourite's Route, the RouteEx of ticket messages) as the server
 * sends it; [descriptor] is the picked address the point stands for.
 */
data class OrderField(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("Subtitle") val subtitle: String? = null,
    @SerializedName("Address") val address: String? = null,
    @SerializedName("AddressName") val addressName: String? = null,
    @SerializedName("Street") val street: String? = null,
    @SerializedName("House") val house: String? = null,
    @SerializedName("Entrance") val entrance: String? = null,
    @SerializedName("City") val city: String? = null,
    @SerializedName("Country") val country: String? = null,
    @SerializedName("Quick") val quick: String? = null,
    @SerializedName("PlaceId") val placeId: Int? = null,
    @SerializedName("Type") val type: AddressType? = null,
    @SerializedName("Latitude") val latitude: Double? = null,
    @SerializedName("Longitude") val longitude: Double? = null,
    @SerializedName("Comment") val comment: String? = null,
    @SerializedName("Rem") val rem: String? = null,
    @SerializedName("Descriptor") val descriptor: Address? = null,
)
