/*
 * Reply carrying a Count and a CacheGuid on top of the common reply fields, with equality,
 * hashing, text output and a Parcel writer over those two fields only.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import unnamed.IndexedParcelCreator as IndexedCreator

class JointTripsCountResponse(
    @SerializedName("Count")
    var count: Int? = null,
    @SerializedName("CacheGuid")
    var cacheGuid: String? = null
): SuccessMessageResponse(), Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JointTripsCountResponse) return false
        if (count != other.count) return false
        if (cacheGuid != other.cacheGuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = count?.hashCode() ?: 0
        result = 31 * result + (cacheGuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JointTripsCountResponse(count=$count, cacheGuid=$cacheGuid)"
    }

    /**
     * count goes out as a presence flag followed by its value when present, while cacheGuid relies
     * on writeString storing null; a count of 5 with guid g writes 1, 5, g.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (count == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(count!!)
        }
        parcel.writeString(cacheGuid)
    }

    companion object {
        @JvmField val CREATOR = IndexedCreator(19)
    }
}
