/*
 * A Gson-mapped, parcelable coordinate pair whose latitude and longitude may each be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PointLocation(
    @SerializedName("latitude")
    var latitude: Double?,
    @SerializedName("longitude")
    var longitude: Double?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each coordinate goes out as an int flag, 0 for null or 1 followed by the double, so a reader
     * must take latitude first and then longitude, in the same shape.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val latitude = latitude
        if (latitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        }
        val longitude = longitude
        if (longitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        }
    }

    companion object {

        @JvmField
        val CREATOR = PointLocationCreator(4)
    }
}
