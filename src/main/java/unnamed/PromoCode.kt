/*
 * A Parcelable holder for one nullable promo code string, written to a parcel as a single string
 * and rebuilt through a CREATOR made from PromoCodeCreator(1).
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

open class PromoCode() : Parcelable {

    constructor(
        code: String?
    ) : this() {
        this.code = code
    }

    @SerializedName("Code")
    private var code: String? = null

    fun getCode(): String? {
        return code
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Only code is written, so the creator must read back exactly one string.
     */
    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoCode> = PromoCodeCreator(1)
    }
}
