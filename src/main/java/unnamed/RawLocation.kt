package unnamed

import com.google.gson.annotations.SerializedName

/** A city or place as the backend sends it (a country's Cities); TextFormatter.mapToDto makes a LocationModel of it. */
data class RawLocation(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("ID")
    val id: Int? = null,
    @SerializedName("CityID")
    val cityId: Int? = null,
    @SerializedName("Address")
    val address: String? = null,
    @SerializedName("City")
    val city: String? = null,
    @SerializedName("Description")
    val description: String? = null,
    @SerializedName("Lat")
    val latitude: Double? = null,
    @SerializedName("Lon")
    val longitude: Double? = null,
    @SerializedName("Type")
    val type: Int? = null,
)
