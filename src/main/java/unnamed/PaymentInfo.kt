/*
 * Carries payment account, binding, type and token, all nullable, and writes them into a Parcel in
 * a fixed order.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PaymentInfo(
    @field:SerializedName("accountId")
    var accountId: Int?,

    @field:SerializedName("bindingId")
    var bindingId: Long?,

    @field:SerializedName("type")
    var type: String?,

    @field:SerializedName("token")
    var token: String?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = MultiParcelCreator(24)
    }

    /**
     * Creates an instance with every field null.
     */
    constructor() : this(null, null, null, null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are written as a presence flag followed by the value
        val account = accountId
        // A 0 flag means null and no value follows, so the reader must check the flag before
        // reading the number.
        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(account)
        }
        val binding = bindingId
        if (binding == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(binding)
        }
        // Strings go last, after both numeric fields, and the reader must keep this order.
        parcel.writeString(type)
        parcel.writeString(token)
    }

    override fun describeContents() = 0
}
