/*
 * Carries a phone number format (masks, prefix, type, regex and its replacement), each possibly
 * null, and writes them into a Parcel in a fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PhoneFormatParcelDto(
    val masks: List<String>?,
    val prefix: String?,
    val type: String?,
    val regExp: String?,
    val regExpReplace: String?
) : Parcelable, PhoneFormatInfo {
    override fun prefix(): String? = prefix

    override fun kind(): String? = type

    override fun pattern(): String? = regExp

    override fun replacement(): String? = regExpReplace

    companion object {
        @JvmField
        val CREATOR = MultiParcelCreator(29)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Masks go first, and the reader must keep this order.
        parcel.writeStringList(masks)
        parcel.writeString(prefix)
        parcel.writeString(type)
        parcel.writeString(regExp)
        parcel.writeString(regExpReplace)
    }

    override fun describeContents(): Int {
        return 0
    }
}
