/*
 * Holds one type of a top-up method, with account id, header and footer text, instruction lines
 * and name, and writes them to a Parcel field by field.
 */
package com.priravik.priravik.feature.kaspro.models

import android.os.Parcel
import android.os.Parcelable

import unnamed.CreatorFactory

data class TopUpMethodTypeDataset(
    val accountId: String,
    val footerText: String,
    val headerText: String,
    val instruction: List<String>,
    val name: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The fields carry no tags, so their order is the format; TopUpMethodDataset writes these
     * bytes inline after its own, so a reader must take them in this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountId)
        dest.writeString(footerText)
        dest.writeString(headerText)
        dest.writeStringList(instruction)
        dest.writeString(name)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField val CREATOR: Parcelable.Creator<TopUpMethodTypeDataset> =
            CreatorFactory(21) as Parcelable.Creator<TopUpMethodTypeDataset>
    }
}
