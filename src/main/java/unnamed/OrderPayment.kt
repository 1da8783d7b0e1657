/*
 * Holds an order's price, display string and description, mapped by Gson from the JSON keys Price,
 * PriceString and Description, and passed between components as a Parcelable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderPayment(

    @SerializedName("Price")
    var price: Double = 0.0,

    @SerializedName("PriceString")
    var priceString: String? = null,

    @SerializedName("Description")
    var description: String? = null

) : Parcelable, Cloneable {

    override fun describeContents(): Int = 0

    /**
     * Uses the data class copy, so all three fields carry over.
     */
    public override fun clone(): OrderPayment = copy()

    /**
     * OrderPaymentCreator must read the fields back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(price)
        dest.writeString(priceString)
        dest.writeString(description)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderPayment> = OrderPaymentCreator(16)
    }
}
