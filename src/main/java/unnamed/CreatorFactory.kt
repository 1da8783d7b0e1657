package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.priravik.priravik.struct.SecondaryMessageResponse
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 5 SecondaryMessageResponse, 6 SuccessMessageResponse. (Kinds 1, 8, 9, 11, 14, 20, 21 join as their
 * classes come in.)
 */
@Suppress("UNCHECKED_CAST")
class CreatorFactory<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        5 -> SecondaryMessageResponse(parcel.readString())
        6 -> SuccessMessageResponse(
            parcel.readString(),
            parcel.readInt() == 1,
            parcel.readString(),
            parcel.readParcelable(PromoCode::class.java.classLoader),
        )
        else -> throw IllegalArgumentException("kind $kind")
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        5 -> arrayOfNulls<SecondaryMessageResponse>(size)
        6 -> arrayOfNulls<SuccessMessageResponse>(size)
        else -> arrayOfNulls<Any>(size)
    } as Array<T?>
}
