package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable.Creator of PointLocation (kind 4, its CREATOR): each coordinate after its presence
 * flag, as PointLocation.writeToParcel writes them.
 */
class PointLocationCreator(private val kind: Int) : Parcelable.Creator<PointLocation> {
    override fun createFromParcel(parcel: Parcel): PointLocation = PointLocation(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
    )

    override fun newArray(size: Int): Array<PointLocation?> = arrayOfNulls(size)
}
