/*
 * Both creators rebuild objects by reading fields in one fixed sequence; each read must match the
 * writer's order exactly, or every later field shifts.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** Reads an ActivatedPromo back in the order its writeToParcel wrote it. */
class ActivatedPromoCreator : Parcelable.Creator<ActivatedPromo> {
    override fun createFromParcel(parcel: Parcel): ActivatedPromo {
        val buttonTitle = parcel.readString()
        val buttonUrl = parcel.readString()
        val description = parcel.readString()
        // A nullable Int is stored as a presence flag followed by the value: a flag of 0 means
        // null and nothing follows, so 1 then 42 yields id 42.
        val id = if (parcel.readInt() == 0) null else parcel.readInt()
        val name = parcel.readString()
        val picture = parcel.readString()
        val picturePreview = parcel.readString()
        // The same flag scheme guards the nested SharePromo, whose three strings are read inline
        // from this parcel.
        val sharePromo = if (parcel.readInt() == 0) null else SharePromoCreator().createFromParcel(parcel)
        return ActivatedPromo(buttonTitle, buttonUrl, description, id, name, picture, picturePreview, sharePromo)
    }

    override fun newArray(size: Int): Array<ActivatedPromo?> = arrayOfNulls(size)
}

/** Reads a SharePromo's three texts, inline or nested in an ActivatedPromo. */
class SharePromoCreator : Parcelable.Creator<ActivatedPromo.SharePromo> {
    override fun createFromParcel(parcel: Parcel): ActivatedPromo.SharePromo =
        ActivatedPromo.SharePromo(parcel.readString(), parcel.readString(), parcel.readString())

    override fun newArray(size: Int): Array<ActivatedPromo.SharePromo?> = arrayOfNulls(size)
}
