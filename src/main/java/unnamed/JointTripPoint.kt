/*
 * Describes one trip point with texts, coordinates and a place id, filled by Gson and moved
 * through Android parcels. Strings go into the parcel directly, while each nullable number is
 * preceded by a 1/0 presence flag, so the parcel constructor and writeToParcel must keep the same
 * field order.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class JointTripPoint(
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Subtitle")
    val subtitle: String? = null,
    @SerializedName("Comment")
    val comment: String? = null,
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null,
    @SerializedName("PlaceId")
    val placeId: Int? = null,
    @SerializedName("PlaceName")
    val placeName: String? = null
) : Parcelable, Cloneable {
    /**
     * The order is title, subtitle, comment, latitude, longitude, placeId, placeName; moving a
     * field here but not in writeToParcel shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 1) parcel.readDouble() else null,
        if (parcel.readInt() == 1) parcel.readDouble() else null,
        if (parcel.readInt() == 1) parcel.readInt() else null,
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(comment)

        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        } else {
            parcel.writeInt(0)
        }

        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        } else {
            parcel.writeInt(0)
        }

        if (placeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(placeId)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(placeName)
    }

    override fun describeContents() = 0

    /**
     * All fields are read-only vals of immutable types, so a new instance holding the same values
     * is a full copy.
     */
    public override fun clone() = JointTripPoint(
        title,
        subtitle,
        comment,
        latitude,
        longitude,
        placeId,
        placeName
    )

    /**
     * A coordinate of exactly 0.0 counts as missing: latitude 0.0 with longitude 30.5 returns
     * null, just as a null would.
     */
    fun toCoordinates(): GeoPoint? {
        if (latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0) {
            return GeoPoint(latitude, longitude)
        }
        return null
    }

    companion object CREATOR : Parcelable.Creator<JointTripPoint> {
        override fun createFromParcel(parcel: Parcel) = JointTripPoint(parcel)

        override fun newArray(size: Int) = arrayOfNulls<JointTripPoint>(size)
    }
}
