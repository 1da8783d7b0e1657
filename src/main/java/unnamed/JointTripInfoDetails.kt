/*
 * Parcelable holder for a joint trip's Gson-mapped status, time and comment strings. clone returns
 * a data-class copy with the same three values.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JointTripInfoDetails(
    @SerializedName("Status")
    val status: String? = null,

    @SerializedName("Time")
    val time: String? = null,

    @SerializedName("Comment")
    val comment: String? = null
) : Parcelable, Cloneable {
    companion object {
        @JvmField
        val CREATOR = MultiParcelCreator(15)
    }

    public override fun clone(): JointTripInfoDetails = copy()

    override fun describeContents(): Int = 0

    /**
     * Values are written as status, time, comment, so any reader of this parcel must read them
     * back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(time)
        parcel.writeString(comment)
    }
}
