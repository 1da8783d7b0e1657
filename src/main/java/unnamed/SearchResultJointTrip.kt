/*
 * Holds one joint-trip search result that Gson fills from JSON, taking price details from either
 * PriceDetails or PriceBySeat, and that Android passes between components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel share one field order. Each nullable field except the
 * date is preceded by an int flag: 1 when a value follows, 0 when it is null. A change to either
 * side must be mirrored on the other.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SearchResultJointTrip(
    @SerializedName("Id")
    val id: Long? = null,
    @SerializedName("ClientInfoShort")
    val clientInfo: ClientInfoShort? = null,
    @SerializedName("Points")
    val points: List<JointTripPoint>? = null,
    @SerializedName(value = "PriceDetails", alternate = ["PriceBySeat"])
    val priceDetails: PriceDetails? = null,
    @SerializedName("FreeSeats")
    val freeSeats: Int? = null,
    @SerializedName("StartDateTimeString")
    val dateString : String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchResultJointTrip> {
            override fun createFromParcel(source: Parcel): SearchResultJointTrip {
                return source.run {
                    // Kotlin evaluates these arguments left to right, so the reads follow the
                    // order in which writeToParcel wrote the fields.
                    SearchResultJointTrip(
                        if (readInt() == 1) readLong() else null,
                        if (readInt() == 1) ClientInfoShort.CREATOR.createFromParcel(this) else null,
                        if (readInt() == 1) {
                            // The point list is stored as its size followed by each point; e.g.
                            // two points read as flag 1, count 2, then two JointTripPoint records.
                            val count = readInt()
                            mutableListOf<JointTripPoint>().also { list ->
                                repeat(count) {
                                    list.add(JointTripPoint.CREATOR.createFromParcel(this))
                                }
                            }
                        } else null,
                        if (readInt() == 1) PriceDetails.CREATOR.createFromParcel(this) else null,
                        if (readInt() == 1) readInt() else null,
                        readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<SearchResultJointTrip?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        if (id != null) {
            writeInt(1)
            writeLong(id)
        } else {
            writeInt(0)
        }
        if (clientInfo != null) {
            writeInt(1)
            clientInfo.writeToParcel(this, flags)
        } else {
            writeInt(0)
        }
        if (points != null) {
            writeInt(1)
            writeInt(points.size)
            points.forEach {
                it.writeToParcel(this, flags)
            }
        } else {
            writeInt(0)
        }
        if (priceDetails != null) {
            writeInt(1)
            priceDetails.writeToParcel(this, flags)
        } else {
            writeInt(0)
        }
        if (freeSeats != null) {
            writeInt(1)
            writeInt(freeSeats)
        } else {
            writeInt(0)
        }
        // The date string needs no flag because Parcel.writeString accepts null and readString
        // gives it back.
        writeString(dateString)
    }
}
