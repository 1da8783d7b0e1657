/*
 * Search reply listing SearchResultJointTrip entries together with a CacheGuid, compared, hashed,
 * printed and parcelled by those two fields. In the parcel the list always comes before the guid.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import unnamed.SearchResultJointTrip
import unnamed.SharedParcelCreator

class SearchJointTripsResponse(
    @SerializedName("CacheGuid")
    var cacheGuid: String? = null,
    @SerializedName("Orders")
    var orders: List<SearchResultJointTrip>? = null
): SuccessMessageResponse(), Parcelable {

    override fun describeContents() = 0

    /**
     * List equality goes element by element in order, so the same trips in a different order are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchJointTripsResponse) return false
        if (orders != other.orders) return false
        if (cacheGuid != other.cacheGuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orders?.hashCode() ?: 0
        result = 31 * result + (cacheGuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchJointTripsResponse(orders=$orders, cacheGuid=$cacheGuid)"
    }

    /**
     * A null list writes 0; otherwise it writes 1, the size, then each entry's own writeToParcel,
     * so two trips write 1, 2 and both entries before cacheGuid.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (orders == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(orders!!.size)
            orders!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(cacheGuid)
    }

    companion object {
        @JvmField val CREATOR = SharedParcelCreator(29)
    }
}
