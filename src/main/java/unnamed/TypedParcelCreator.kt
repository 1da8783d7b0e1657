/*
 * Rebuilds a WalletAddress from a parcel in the SafeParcelable layout. The object header gives the
 * end position, and each field header carries an id. Ids 1 to 5 fill the name, phone number,
 * country code, version and user address.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.identity.intents.model.UserAddress

/** Parcelable.Creator that [kind] points at a SafeParcelable, reading its fields by their headers: 22 WalletAddress. */
@Suppress("UNCHECKED_CAST")
class TypedParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T {
        val address = WalletAddress()
        val end = SafeParcelReader.validateObjectHeader(parcel)
        // Reads fields until the end position the object header gave. Field order in the parcel
        // does not matter, since each field is matched by its id.
        while (parcel.dataPosition() < end) {
            val header = SafeParcelReader.readHeader(parcel)
            when (SafeParcelReader.getFieldId(header)) {
                1 -> address.name = SafeParcelReader.createString(parcel, header)
                2 -> address.phoneNumber = SafeParcelReader.createString(parcel, header)
                3 -> address.countryCode = SafeParcelReader.createString(parcel, header)
                4 -> address.version = SafeParcelReader.readInt(parcel, header)
                5 -> address.userAddress = SafeParcelReader.createParcelable(parcel, header, UserAddress.CREATOR)
                else -> SafeParcelReader.skipUnknownField(parcel, header)
            }
        }
        // Throws unless reading stopped exactly at that end position.
        SafeParcelReader.ensureAtEnd(parcel, end)
        return address as T
    }

    override fun newArray(size: Int): Array<T?> = arrayOfNulls<WalletAddress>(size) as Array<T?>
}
