package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The client's part in a joint trip ("ClientInfoDetails" / "ClientInfoShort"): its status, see ClientInfoStatus. */
class ClientInfoShort(
    @SerializedName("Status")
    val status: String? = null
) : Parcelable, Cloneable {
    public override fun clone(): ClientInfoShort = ClientInfoShort(status)

    override fun equals(other: Any?): Boolean = other is ClientInfoShort && status == other.status

    override fun hashCode(): Int = status?.hashCode() ?: 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClientInfoShort> {
            override fun createFromParcel(parcel: Parcel) = ClientInfoShort(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ClientInfoShort>(size)
        }
    }
}
