/*
 * Promo item for display that can be passed through a Parcel. writeToParcel writes the id, title
 * and preview URL in that order, and CREATOR rebuilds the item through the Parcel constructor.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PromoItemUi(val promoId: Int, val title: String, val previewImageUrl: String) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a null string comes back as an
     * empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(promoId)
            writeString(title)
            writeString(previewImageUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromoItemUi> {
        override fun createFromParcel(parcel: Parcel): PromoItemUi {
            return PromoItemUi(parcel)
        }

        override fun newArray(size: Int): Array<PromoItemUi?> {
            return arrayOfNulls(size)
        }
    }
}
