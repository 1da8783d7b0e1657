/*
 * Carries which route edits the panel allows and writes them to a Parcel; each nullable field goes
 * out as a 0/1 presence flag followed by its value only when present, so a reader must consume
 * ints in this same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class EditRoutePanelConfig(
    val placeId: Int?,
    val allowChangeEndPoint: Boolean?,
    val allowChangeAdditionalPoints: Boolean?,
    val allowAddPoint: Boolean
) : Parcelable {
    /**
     * Only the place is given; all three permissions default to true.
     */
    constructor(placeId: Int?) : this(placeId, true, true, true)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: placeId 7 writes 1 then 7, while null writes a lone 0.
        if (placeId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(placeId)
        }

        if (allowChangeEndPoint == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (allowChangeEndPoint) 1 else 0)
        }

        if (allowChangeAdditionalPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (allowChangeAdditionalPoints) 1 else 0)
        }

        dest.writeInt(if (allowAddPoint) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditRoutePanelConfig> = EditRoutePanelConfigCreator(0)
    }
}
