package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 17 NameKey. (Kinds 1, 14, 18, 27, 29 join as their classes come in.)
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        17 -> {
            parcel.readInt()
            NameKey.NAME
        }
        else -> throw IllegalArgumentException("kind $kind")
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        17 -> arrayOfNulls<NameKey>(size)
        else -> arrayOfNulls(size)
    } as Array<T?>
}
