/*
 * Carries an optional latitude and longitude that Gson fills from JSON and Android moves through
 * parcels. Each nullable Double is written as an int flag, 1 when present and 0 when null,
 * followed by the value only when present.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class JointTripGeometryPoint(
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, so a point with latitude 55.7 and no longitude
     * comes back from flag 1, 55.7, then flag 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 1) parcel.readDouble() else null,
        if (parcel.readInt() == 1) parcel.readDouble() else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<JointTripGeometryPoint> {
        override fun createFromParcel(parcel: Parcel) = JointTripGeometryPoint(parcel)

        override fun newArray(size: Int) = arrayOfNulls<JointTripGeometryPoint>(size)
    }
}
