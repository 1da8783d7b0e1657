/*
 * Reply to placing an order that adds the server's ID as orderId; equality, hashing, text and the
 * Parcel all use orderId alone.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import unnamed.IndexedParcelCreator as IndexedCreator

class MakeOrderResponse(
    @SerializedName("ID")
    var orderId: Long? = null
): SuccessMessageResponse(), Parcelable {

    override fun describeContents() = 0

    // OrderViewModel.submitOrder reads the id so.
    fun orderId() = orderId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MakeOrderResponse) return false
        if (orderId != other.orderId) return false

        return true
    }

    override fun hashCode(): Int {
        return orderId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MakeOrderResponse(orderId=$orderId)"
    }

    /**
     * A null orderId is written as int 0; otherwise int 1 precedes the Long, so a reader must
     * check the flag before reading it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (orderId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(orderId!!)
        }
    }

    companion object {
        @JvmField val CREATOR = IndexedCreator(27)
    }
}
