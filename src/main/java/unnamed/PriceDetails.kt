/*
 * Carries a price string and its description, which Gson reads from "Value" and "Description" and
 * which travel through Parcels. Equality, hashing and cloning all use just these two strings, so a
 * clone equals its source.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A joint trip's price block ("PriceDetails" / "PriceBySeat"): the price and its description, both HTML (JointTripInfoActivity shows them). */
class PriceDetails(
    @SerializedName("Value")
    val value: String? = null,
    @SerializedName("Description")
    val description: String? = null
) : Parcelable, Cloneable {
    public override fun clone(): PriceDetails = PriceDetails(value, description)

    override fun equals(other: Any?): Boolean =
        other is PriceDetails && value == other.value && description == other.description

    override fun hashCode(): Int = (value?.hashCode() ?: 0) * 31 + (description?.hashCode() ?: 0)

    override fun describeContents(): Int = 0

    /**
     * Writes value before description, and createFromParcel reads them back in that same order;
     * changing the order on only one side would swap the two fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceDetails> {
            override fun createFromParcel(parcel: Parcel) = PriceDetails(parcel.readString(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<PriceDetails>(size)
        }
    }
}
