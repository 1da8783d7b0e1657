/*
 * Holds a top-up method's code, name and list of types, and flattens them into a Parcel so it can
 * travel between Android components, with each type's fields nested inside this record.
 */
package com.priravik.priravik.feature.kaspro.models

import android.os.Parcel
import android.os.Parcelable

import unnamed.CreatorFactory

data class TopUpMethodDataset(
    val rawCode: String,
    val name: String,
    val types: List<TopUpMethodTypeDataset>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawCode)
        dest.writeString(name)
        // The count written first tells a reader how many type records follow; an empty list
        // writes just 0 and nothing after it.
        dest.writeInt(types.size)
        for (type in types) type.writeToParcel(dest, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField val CREATOR: Parcelable.Creator<TopUpMethodDataset> =
            CreatorFactory(20) as Parcelable.Creator<TopUpMethodDataset>
    }
}
