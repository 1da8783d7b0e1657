/*
 * Holds the common reply fields mapped from the Message, Success, IconUrl and Error JSON keys and
 * writes them to an Android Parcel; the other responses here extend it.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import unnamed.CreatorFactory
import unnamed.PromoCode

open class SuccessMessageResponse(
    @SerializedName("Message")
    var message: String? = null,
    @SerializedName("Success")
    var success: Boolean = false,
    @SerializedName("IconUrl")
    var iconUrl: String? = null,
    @SerializedName("Error")
    var error: PromoCode? = null
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuccessMessageResponse> = CreatorFactory(6) as Parcelable.Creator<SuccessMessageResponse>
    }

    override fun describeContents() = 0
    override fun toString(): String {
        return "$message $success"
    }

    /**
     * Writes message, then success as 1 or 0, then iconUrl, then error, so any reader must take
     * them back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.message)
        dest.writeInt(if(this.success) 1 else 0)
        dest.writeString(this.iconUrl)
        dest.writeParcelable(this.error, flags)
    }
}

/** A success flag with its message (SuccessMessageList's element): the same answer. */
typealias SuccessMessage = SuccessMessageResponse
