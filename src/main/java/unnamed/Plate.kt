package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.ModelParcelCreator
import android.os.Parcel
import android.os.Parcelable

data class Plate(
    @SerializedName ("PictureUrl")
 var pictureUrl: String?,
    @SerializedName ("PaintingPieces")
 var paintingPieces: List<PaintingPiece>?) : Parcelable {

    /**
     * Leaves both fields null.
     */
    constructor() : this(null, null)

    /** The plate's number (SharedHelper's plateOf reads the first plate's). */
    @SerializedName("Number")
    var number: String? = null

    /**
     * Layout is the picture URL, then 0 for a null list or 1 followed by the count and each piece,
     * then the number. The reading side must follow the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pictureUrl)
        val pieces = paintingPieces
        if (pieces === null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pieces.size)
            for (pp in pieces) {
                pp.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(number)
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Plate> = ModelParcelCreator(1);
    }
}
