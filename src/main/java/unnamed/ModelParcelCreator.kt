/*
 * Rebuilds a Plate or PortraitPhotoId from a parcel by kind; unknown kinds throw when read.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 1 Plate, 20 PortraitPhotoId.
 */
@Suppress("UNCHECKED_CAST")
class ModelParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        // Reads a string, a flag (0 means a null list), a count with that many pieces, then number
        // last.
        1 -> Plate(
            parcel.readString(),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { PaintingPiece.createFromParcel(parcel) },
        ).apply { number = parcel.readString() }
        20 -> {
            // The int is skipped; the one shared instance is returned.
            parcel.readInt()
            PortraitPhotoId.portraitPhotoId
        }
        else -> throw IllegalArgumentException("kind $kind")
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        1 -> arrayOfNulls<Plate>(size)
        20 -> arrayOfNulls<PortraitPhotoId>(size)
        else -> arrayOfNulls(size)
    } as Array<T?>
}
