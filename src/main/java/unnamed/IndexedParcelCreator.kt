package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 24 RequiredProfileInfo, 29 RemovePoint. (Kinds 7 OrderToken and 28 AnalyticsBundle join as their classes come in.)
 */
class IndexedParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        24 -> {
            val showBackButton = parcel.readInt() != 0
            val placeOfCheck = parcel.readString()!!
            val title = parcel.readString()!!
            val fields = List(parcel.readInt()) { RequiredProfileField.CREATOR.createFromParcel(parcel) }
            RequiredProfileInfo(placeOfCheck, title, fields, showBackButton)
        }
        29 -> RemovePoint(parcel.readInt())
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        24 -> arrayOfNulls<RequiredProfileInfo>(size)
        29 -> arrayOfNulls<RemovePoint>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>
}
