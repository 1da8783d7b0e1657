/*
 * Parcelable wrapper around an Address. Writing delegates to CircleFeatureMapper.writeAddress,
 * reading goes through IndexedParcelCreator with index 20, and address exposes the same Address as
 * value.
 */
package unnamed

import unnamed.IndexedParcelCreator as IndexedCreator
import android.os.Parcel
import android.os.Parcelable

data class ParcelableRouteAddress(
    val value: Address
) : Parcelable {
    // The address-search result is read as .address (CallbackDispatcher5, TripActivityCallbacks).
    @JvmField
    val address: Address = value

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        CircleFeatureMapper.writeAddress(value, dest)
    }

    companion object {
        @JvmField
        val CREATOR = IndexedCreator(20)
    }
}
