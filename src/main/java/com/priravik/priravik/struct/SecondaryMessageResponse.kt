/*
 * Adds a Message2 text to the common reply; describeContents and writeToParcel are final, so
 * subclasses keep a parcel holding message2 alone.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import unnamed.CreatorFactory

open class SecondaryMessageResponse(
    @SerializedName("Message2")
    var message2: String? = null
) : SuccessMessageResponse(), Parcelable {

    final override fun describeContents() = 0

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message2)
    }

    companion object {
        @JvmField val CREATOR = CreatorFactory(5)
    }
}
