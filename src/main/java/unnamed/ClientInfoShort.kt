/*
 * Holds a joint-trip client's status string and seat count, compares them by value and moves them
 * between components as a Parcel. writeToParcel writes status first and seats second, and CREATOR
 * reads them back in that same order, so the two must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The client's part in a joint trip ("ClientInfoDetails" / "ClientInfoShort"): its status, see ClientInfoStatus. */
class ClientInfoShort(
    @SerializedName("Status")
    val status: String? = null,
    /** The seats the client booked (JointTripPresenter.getSeatCount). */
    @SerializedName("Seats")
    val seats: Int? = null,
) : Parcelable, Cloneable {
    public override fun clone(): ClientInfoShort = ClientInfoShort(status, seats)

    override fun equals(other: Any?): Boolean = other is ClientInfoShort && status == other.status && seats == other.seats

    /**
     * A null field counts as 0, so status null with seats 2 hashes to 31 * 0 + 2 = 2.
     */
    override fun hashCode(): Int = 31 * (status?.hashCode() ?: 0) + (seats ?: 0)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        // writeValue tags the value's type, so a null seat count survives the trip; the readValue
        // in CREATOR depends on that tag.
        parcel.writeValue(seats)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClientInfoShort> {
            override fun createFromParcel(parcel: Parcel) = ClientInfoShort(parcel.readString(), parcel.readValue(Int::class.java.classLoader) as Int?)
            override fun newArray(size: Int) = arrayOfNulls<ClientInfoShort>(size)
        }
    }
}
