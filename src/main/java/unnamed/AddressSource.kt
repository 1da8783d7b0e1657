package unnamed

import android.os.Parcel
import android.os.Parcelable

/** Where an address search was started from; it travels as the "extraSource" extra. */
enum class AddressSource : Parcelable {
    Auto,
    Search,
    /** A place search without a query (TaxiApiGateway.searchPlaces). */
    Default_Search,
    Deeplink,
    DELIVERY_DESTINATION,
    /** The map picker's own search and the main map's centre (AddressSearchCoroutine 1 and 6). */
    Map,
    Map_Main;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressSource> = object : Parcelable.Creator<AddressSource> {
            override fun createFromParcel(source: Parcel): AddressSource = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<AddressSource?> = arrayOfNulls(size)
        }
    }
}
