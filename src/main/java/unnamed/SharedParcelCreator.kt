/*
 * Rebuilds objects from a Parcel for the class that the kind selects, reading fields in the
 * writer's order. newArray gives a typed array for the same kinds, and any other kind throws on
 * read.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.priravik.priravik.struct.SearchJointTripsResponse

/**
 * Parcelable.Creator that [kind] points at a class, in its writeToParcel order: 7 AppLanguageUi,
 * 29 SearchJointTripsResponse (which calls it SwitchingCreator).
 */
class SharedParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        // Reads five strings, each required to be non-null by !!, then an int where any nonzero
        // value means true.
        7 -> AppLanguageUi(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
        )
        // A leading 0 means no list. Otherwise the next int is the count of trips to read, so 1
        // then 2 reads two trips.
        29 -> SearchJointTripsResponse(
            orders = if (parcel.readInt() == 0) null else List(parcel.readInt()) { SearchResultJointTrip.CREATOR.createFromParcel(parcel) },
            cacheGuid = parcel.readString()
        )
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        7 -> arrayOfNulls<AppLanguageUi>(size)
        29 -> arrayOfNulls<SearchJointTripsResponse>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>
}
