package unnamed

import android.os.Parcel
import android.os.Parcelable

/** Parcelable.Creator that [kind] points at a class: 7 reads an AppLanguageUi in its writeToParcel order. */
class SharedParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        7 -> AppLanguageUi(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
        )
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        7 -> arrayOfNulls<AppLanguageUi>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>
}
