/*
 * Carries the profile fields a tariff requires, together with a title, a check place and a back
 * button flag, and passes between components as a Parcelable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class RequiredProfileInfo(
    val placeOfCheck: String,
    val title: String,
    val fields: List<RequiredProfileField>,
    val showBackButton: Boolean
) : Parcelable {
    /**
     * IndexedParcelCreator(24) rebuilds instances, and it must read values in the same order
     * writeToParcel writes them.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<RequiredProfileInfo> =
            IndexedParcelCreator(24) as Parcelable.Creator<RequiredProfileInfo>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        val d = HashCombiner.combine(HashCombiner.combine(showBackButton.hashCode() * 31, 31, placeOfCheck), 31, title)
        return fields.hashCode() + d
    }

    override fun toString(): String =
        "RequiredProfileInfoUI(showBackButton=$showBackButton, placeOfCheck=$placeOfCheck, title=$title, fields=$fields)"

    /**
     * Writes the flag as 1 or 0, then the two strings, the field count and each field through its
     * own writeToParcel. The count tells the reader how many fields follow; for example, an empty
     * list writes 0 and nothing after it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (showBackButton) 1 else 0)
        out.writeString(placeOfCheck)
        out.writeString(title)
        out.writeInt(fields.size)
        for (i in fields) {
            i.writeToParcel(out, flags)
        }
    }
}
