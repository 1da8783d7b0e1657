/*
 * Rebuilds an EditRoutePanelConfig from a parcel, reading its four fields in a fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** Parcelable.Creator of EditRoutePanelConfig: reads back what writeToParcel writes, in its order. */
class EditRoutePanelConfigCreator(kind: Int) : Parcelable.Creator<EditRoutePanelConfig> {

    override fun createFromParcel(parcel: Parcel): EditRoutePanelConfig {
        // A leading 0 means null with no value after it; otherwise the next int is the id, so ints
        // 1, 42 give 42.
        val placeId = if (parcel.readInt() == 0) null else parcel.readInt()
        // The same presence flag comes first, then any nonzero int reads as true.
        val allowChangeEndPoint = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        val allowChangeAdditionalPoints = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        return EditRoutePanelConfig(placeId, allowChangeEndPoint, allowChangeAdditionalPoints, parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<EditRoutePanelConfig?> = arrayOfNulls(size)
}
