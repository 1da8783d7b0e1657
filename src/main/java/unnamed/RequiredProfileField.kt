/*
 * Describes one required profile field, read from JSON through Gson and passed between Android
 * components as a Parcelable. The type is an enum whose constants each accept two JSON spellings.
 * writeToParcel and CREATOR must agree on the order of values: a presence flag and the enum name
 * for type, then the four strings in declaration order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RequiredProfileField(
    @SerializedName("Type")
    val type: ProfileFieldType? = null,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("PlaceOfCheck")
    val placeOfCheck: String? = null,
    @SerializedName("FillingDegree")
    val fillingDegree: String? = null,
    @SerializedName("LocalValue")
    val value: String? = null
): Parcelable {

    /**
     * Gson matches each constant by its value or by its alternate spelling, so "Phone" and "phone"
     * both give PHONE; BIRTH uses "Birth" for both, so it accepts only that spelling.
     */
    enum class ProfileFieldType {
        @SerializedName(alternate = ["phone"], value = "Phone")
        PHONE,

        @SerializedName(alternate = ["name"], value = "Name")
        NAME,

        @SerializedName(alternate = ["surname"], value = "Surname")
        SURNAME,

        @SerializedName(alternate = ["patronymic"], value = "Patronymic")
        PATRONYMIC,

        @SerializedName(alternate = ["gender"], value = "Gender")
        GENDER,

        @SerializedName(alternate = ["identityCard"], value = "IdentityCard")
        IDENTITY_CARD,

        @SerializedName(alternate = ["Birth"], value = "Birth")
        BIRTH,

        @SerializedName(alternate = ["email"], value = "Email")
        EMAIL,

        @SerializedName(alternate = ["emailSubscription"], value = "EmailSubscription")
        EMAIL_SUBSCRIPTION
    }

    /**
     * The type is stored by its constant name, which createFromParcel turns back into a constant
     * with valueOf. A new field must be written and read at the same position in both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 0 marks a missing type, 1 is followed by the enum name
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        dest.writeString(name)
        dest.writeString(placeOfCheck)
        dest.writeString(fillingDegree)
        dest.writeString(value)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequiredProfileField> = object : Parcelable.Creator<RequiredProfileField> {
            // Any non-zero flag means a name follows; valueOf throws IllegalArgumentException if
            // that name matches no constant.
            override fun createFromParcel(parcel: Parcel): RequiredProfileField = RequiredProfileField(
                parcel.readInt().let { if (it != 0) ProfileFieldType.valueOf(parcel.readString()!!) else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            // Gives an array of nulls of the requested size, as the Creator contract expects.
            override fun newArray(size: Int): Array<RequiredProfileField?> = arrayOfNulls(size)
        }
    }
}
