package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A joint trip's price block ("PriceDetails" / "PriceBySeat"). The trip classes only carry it
 * (compare, clone, parcel it); none reads a field of it, so it holds none.
 */
class PriceDetails : Parcelable, Cloneable {
    public override fun clone(): PriceDetails = PriceDetails()

    override fun equals(other: Any?): Boolean = other is PriceDetails

    override fun hashCode(): Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceDetails> {
            override fun createFromParcel(parcel: Parcel) = PriceDetails()
            override fun newArray(size: Int) = arrayOfNulls<PriceDetails>(size)
        }
    }
}
