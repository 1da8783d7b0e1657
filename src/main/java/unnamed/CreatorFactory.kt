package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.priravik.priravik.feature.kaspro.models.TopUpMethodDataset
import com.priravik.priravik.feature.kaspro.models.TopUpMethodTypeDataset

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 20 TopUpMethodDataset, 21 TopUpMethodTypeDataset. (Kinds 1, 6, 9, 11, 14 join as their classes
 * come in.)
 */
class CreatorFactory(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        14 -> CheckedSavedState(parcel)
        20 -> TopUpMethodDataset(
            parcel.readString()!!,
            parcel.readString()!!,
            List(parcel.readInt()) { readTopUpType(parcel) },
        )
        21 -> readTopUpType(parcel)
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        14 -> arrayOfNulls<CheckedSavedState>(size)
        20 -> arrayOfNulls<TopUpMethodDataset>(size)
        21 -> arrayOfNulls<TopUpMethodTypeDataset>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>

    private fun readTopUpType(parcel: Parcel) = TopUpMethodTypeDataset(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
    )
}
