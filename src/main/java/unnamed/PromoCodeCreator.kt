package unnamed

import android.os.Parcel
import android.os.Parcelable

/** Parcelable.Creator of PromoCode (kind 1): reads back the one code string. */
class PromoCodeCreator(private val kind: Int) : Parcelable.Creator<PromoCode> {
    override fun createFromParcel(parcel: Parcel): PromoCode = PromoCode(parcel.readString())

    override fun newArray(size: Int): Array<PromoCode?> = arrayOfNulls(size)
}
