package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable.Creator that [kind] points at a class, reading the fields in its writeToParcel order:
 * 10 ReplyTo, 15 JointTripInfoDetails, 29 PhoneFormatParcelDto. (Kinds 24 PaymentInfo, 28 SbpBindingUI join as their classes
 * come in.)
 */
class MultiParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        10 -> ReplyTo(parcel.readLong(), parcel.readString()!!, parcel.readString()!!)
        15 -> JointTripInfoDetails(parcel.readString(), parcel.readString(), parcel.readString())
        29 -> PhoneFormatParcelDto(
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        10 -> arrayOfNulls<ReplyTo>(size)
        15 -> arrayOfNulls<JointTripInfoDetails>(size)
        29 -> arrayOfNulls<PhoneFormatParcelDto>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>
}
