/*
 * Rebuilds a parcelled object of the one class picked by the kind number given at construction.
 * createFromParcel and newArray switch on the same kind, so each creator yields objects and arrays
 * of one class. Each branch must read fields in exactly the order and types that class's writer
 * used; a mismatch shifts every later read.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.priravik.priravik.feature.kaspro.models.TopUpMethodDataset
import com.priravik.priravik.feature.kaspro.models.TopUpMethodTypeDataset
import com.priravik.priravik.struct.SecondaryMessageResponse
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 1 ServiceRoutePoint, 5 SecondaryMessageResponse, 6 SuccessMessageResponse, 9 AuthorizationObject, 14 CheckedSavedState, 20 TopUpMethodDataset,
 * 21 TopUpMethodTypeDataset. (Kinds 8, 11 join as their classes come in.)
 */
class CreatorFactory(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        // Any nonzero int reads as true.
        1 -> ServiceRoutePoint(parcel.readString(), parcel.readInt() != 0)
        5 -> SecondaryMessageResponse(parcel.readString())
        // Reads a string, an int flag where only 1 is true, a string, then a PromoCode parcelable
        // loaded with that class's loader.
        6 -> SuccessMessageResponse(
            parcel.readString(),
            parcel.readInt() == 1,
            parcel.readString(),
            parcel.readParcelable(PromoCode::class.java.classLoader),
        )
        // The int is read and dropped only to advance the parcel; every read yields the shared
        // INSTANCE.
        9 -> parcel.readInt().let { AuthorizationObject.INSTANCE }
        14 -> CheckedSavedState(parcel)
        // Two strings, then a count n followed by n top-up type records read in place; a count of
        // 2 reads two five-field records.
        20 -> TopUpMethodDataset(
            parcel.readString()!!,
            parcel.readString()!!,
            List(parcel.readInt()) { readTopUpType(parcel) },
        )
        21 -> readTopUpType(parcel)
        else -> throw IllegalArgumentException("kind $kind")
    }

    /**
     * An unknown kind gives an untyped array here, whereas createFromParcel throws for it.
     */
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        1 -> arrayOfNulls<ServiceRoutePoint>(size)
        5 -> arrayOfNulls<SecondaryMessageResponse>(size)
        6 -> arrayOfNulls<SuccessMessageResponse>(size)
        9 -> arrayOfNulls<AuthorizationObject>(size)
        14 -> arrayOfNulls<CheckedSavedState>(size)
        20 -> arrayOfNulls<TopUpMethodDataset>(size)
        21 -> arrayOfNulls<TopUpMethodTypeDataset>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>

    /**
     * Any null string or list fails the !! with a NullPointerException.
     */
    private fun readTopUpType(parcel: Parcel) = TopUpMethodTypeDataset(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
    )
}
