package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A route point in the joint-trip extras ("extraPoints": JointTripActivity, its search and results
 * fragments, SearchIntentViewModel). Joint-trip points are addresses: the address is parcelled as
 * CircleFeatureMapper writes it, the point's option (meta) is not carried.
 */
class RoutePointParcel(val point: RoutePoint?) : Parcelable {
    // SpecifyFavoriteAddressPositionPanel (its NodeRef) reads the point as address.
    val address: RoutePoint? get() = point

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val address = point?.pointData
        dest.writeInt(if (address == null) 0 else 1)
        if (address != null) CircleFeatureMapper.writeAddress(address, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoutePointParcel> = object : Parcelable.Creator<RoutePointParcel> {
            override fun createFromParcel(source: Parcel): RoutePointParcel =
                RoutePointParcel(if (source.readInt() == 0) null else RoutePoint(null, CircleFeatureMapper.readAddress(source)))

            override fun newArray(size: Int): Array<RoutePointParcel?> = arrayOfNulls(size)
        }
    }
}
