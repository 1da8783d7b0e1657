package unnamed

import android.os.Parcel
import android.os.Parcelable

/** Creator of [PlaceDetails]: reads id, name and description in the order writeToParcel writes them. */
class PlaceDetailsCreator(val kind: Int) : Parcelable.Creator<PlaceDetails> {
    override fun createFromParcel(parcel: Parcel): PlaceDetails =
        PlaceDetails(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "")

    override fun newArray(size: Int): Array<PlaceDetails?> = arrayOfNulls(size)
}
