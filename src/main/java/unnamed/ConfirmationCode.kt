/*
 * Holds a confirmation code and its tip, filled from JSON by the Code and Tip keys and passed
 * between Android components as a Parcelable.
 */
package unnamed

import android.os.Parcel
import com.google.gson.annotations.SerializedName
import android.os.Parcelable

data class ConfirmationCode(
    @SerializedName("Code") private var code: String?,
    @SerializedName("Tip") private var tip: String?
) : Parcelable {

    fun getCode() = code

    fun getTip() = tip

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(tip)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ConfirmationCode> {
        /**
         * Reads the two strings in the same order writeToParcel wrote them, code first, so
         * changing either order alone would swap the fields.
         */
        override fun createFromParcel(parcel: Parcel) = ConfirmationCode(
            code = parcel.readString(),
            tip = parcel.readString()
        )

        override fun newArray(size: Int): Array<ConfirmationCode?> = arrayOfNulls(size)
    }
}
