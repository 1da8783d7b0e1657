/*
 * Holds one route point as Gson maps it from JSON fields, with every property nullable and private
 * and changed through setters. It exposes the point as an Address and as a Parcelable.
 * writeToParcel writes the fields in declaration order: each nullable Int and the location as a
 * 0/1 presence flag followed by the value, and strings directly. The creator, ParcelCreator case
 * 27, has to read them back in that exact order. addressText supplies the single fallback text
 * that toAddress uses for both title and full address.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all nine constructor properties, even though
 * they are private vars, so a setter call changes the point's hash.
 */
data class RoutePoint2(@SerializedName("zoneId") private var zoneId: Int? = null, @SerializedName("streetId") private var streetId:
Int? = null, @SerializedName("house") private var house: String? =
    null, @SerializedName("addressId") private var addressId: Int? = null, @SerializedName("addressName")
                  private var addressName: String? = null, @SerializedName("addressNameFromPartners") private var
                  addressNameFromPartners: String? = null, @SerializedName("placeId") private var placeId: Int? =
                      null, @SerializedName("location") private var location: PointLocation? = null, @SerializedName(
        "comment") private var comment: String? = null) :
    Parcelable {

    fun setAddressId(addressId: Int?) {
        this.addressId = addressId
    }

    // The point's address text (OrderFlowViewModel.lastEmptyRequiredPointIndex).
    fun fullAddress() = addressName

    fun setAddressName(addressName: String?) {
        this.addressName = addressName
    }

    fun setAddressNameFromPartners(addressNameFromPartners: String?) {
        this.addressNameFromPartners = addressNameFromPartners
    }

    fun setComment(comment: String?) {
        this.comment = comment
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun setHouse(house: String?) {
        this.house = house
    }

    fun setLocation(location: PointLocation?) {
        this.location = location
    }

    fun setPlaceId(placeId: Int?) {
        this.placeId = placeId
    }

    fun setStreetId(streetId: Int?) {
        this.streetId = streetId
    }

    fun setZoneId(zoneId: Int?) {
        this.zoneId = zoneId
    }

    // The point's address as the order screen reads it (OrderViewModel.onPointSelected).
    fun addressText() = addressName ?: addressNameFromPartners

    // The point as an Address (QuickAddressesViewModel's previous address, AddressSelectionViewModel's first point).
    fun toAddress(): Address = Address(
        placeId = placeId,
        cityId = zoneId,
        title = addressText(),
        house = house,
        objectId = addressId,
        comment = comment,
        fullAddress = addressText(),
        location = location?.let { GeoLocation(it.latitude, it.longitude) },
    )

    /**
     * Prints the label RoutePoint with every field, replacing the data class's generated text.
     */
    override fun toString(): String {
        return "RoutePoint(zoneId=$zoneId, streetId=$streetId, house=$house, addressId=$addressId, " +
            "addressName=$addressName, addressNameFromPartners=$addressNameFromPartners, placeId=$placeId, " +
            "location=$location, comment=$comment)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val zoneId = this.zoneId
        // A null Int writes only flag 0; zoneId 7 writes 1 and then 7.
        if (zoneId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(zoneId)
        }
        val streetId = this.streetId
        if (streetId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(streetId)
        }
        // writeString accepts null, so string fields need no separate flag.
        parcel.writeString(house)
        val addressId = this.addressId
        if (addressId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(addressId)
        }
        parcel.writeString(addressName)
        parcel.writeString(addressNameFromPartners)
        val placeId = this.placeId
        if (placeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(placeId)
        }
        // location is a mutable property, so it is read again with ?. after the check. Flag 1 must
        // be followed directly by the nested PointLocation data.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location?.writeToParcel(parcel, flags)
        }
        parcel.writeString(comment)
    }

    // The first point as the place the order screen estimates from (CoroutineTripLoader 6), as
    // OrderViewModel.onPointSelected hands it to its LocationUpdater; a route point carries no city.
    fun getCityId(): Int? = null
    /**
     * These accessors return null whenever the matching field or location is null.
     */
    fun getPlaceId(): Int? = placeId
    fun getLatitude(): Double? = location?.latitude
    fun getLongitude(): Double? = location?.longitude

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoutePoint2> = ParcelCreator(27)
    }
}
