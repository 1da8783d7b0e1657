package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader as Reader
import com.google.android.gms.identity.intents.model.UserAddress

/** Parcelable.Creator that [kind] points at a SafeParcelable, reading its fields by their headers: 22 WalletAddress. */
@Suppress("UNCHECKED_CAST")
class TypedParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T {
        val address = WalletAddress()
        val end = Reader.validateObjectHeader(parcel)
        while (parcel.dataPosition() < end) {
            val header = Reader.readHeader(parcel)
            when (Reader.getFieldId(header)) {
                1 -> address.name = Reader.createString(parcel, header)
                2 -> address.phoneNumber = Reader.createString(parcel, header)
                3 -> address.countryCode = Reader.createString(parcel, header)
                4 -> address.version = Reader.readInt(parcel, header)
                5 -> address.userAddress = Reader.createParcelable(parcel, header, UserAddress.CREATOR)
                else -> Reader.skipUnknownField(parcel, header)
            }
        }
        Reader.ensureAtEnd(parcel, end)
        return address as T
    }

    override fun newArray(size: Int): Array<T?> = arrayOfNulls<WalletAddress>(size) as Array<T?>
}
