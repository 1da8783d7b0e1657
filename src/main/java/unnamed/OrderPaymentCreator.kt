package unnamed

import android.os.Parcel
import android.os.Parcelable

/** Parcelable.Creator of OrderPayment: reads price, priceString and description in writeToParcel's order. */
class OrderPaymentCreator(kind: Int) : Parcelable.Creator<OrderPayment> {

    override fun createFromParcel(parcel: Parcel): OrderPayment =
        OrderPayment(parcel.readDouble(), parcel.readString(), parcel.readString())

    override fun newArray(size: Int): Array<OrderPayment?> = arrayOfNulls(size)
}
