/*
 * Holds marketplace host and version strings read from the JSON keys Host, MarketHost and
 * MarketVersion, and carries them through Parcels. writeToParcel writes the three strings in
 * declaration order, so CREATOR must read them back in that order.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class MarketPlaceMeta(
    @field:SerializedName("Host") val host: String?,
    @field:SerializedName("MarketHost") val marketPlaceHost: String?,
    @field:SerializedName("MarketVersion") val marketVersion: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MarketPlaceMeta(host=$host, marketPlaceHost=$marketPlaceHost, marketplaceVersion=$marketVersion)"
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(host)
        parcel.writeString(marketPlaceHost)
        parcel.writeString(marketVersion)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketPlaceMeta> = ParcelCreator(29)
    }
}
