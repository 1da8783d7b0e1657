/*
 * Parcelable language entry for display, holding names, a server code, language and country codes,
 * and a download flag.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class AppLanguageUi(
    @JvmField val baseName: String,
    @JvmField val displayName: String,
    @JvmField val serverCode: String,
    @JvmField val languageCode: String,
    @JvmField val countryCode: String,
    @JvmField val needsDownload: Boolean
) : Parcelable {
    /**
     * Writes the five strings in declaration order, then needsDownload as 1 or 0, so CREATOR must
     * read them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseName)
        parcel.writeString(displayName)
        parcel.writeString(serverCode)
        parcel.writeString(languageCode)
        parcel.writeString(countryCode)
        parcel.writeInt(if (needsDownload) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AppLanguageUi> =
            SharedParcelCreator(7) as Parcelable.Creator<AppLanguageUi>
    }
}
