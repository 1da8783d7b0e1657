/*
 * Holds an id, name and description as a Parcelable value with field-based equality.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class PlaceDetails(
    @JvmField var id: Int,
    @JvmField var name: String,
    @JvmField var description: String
) : Parcelable {

    /**
     * Defaults are id -1 and empty strings.
     */
    constructor() : this(-1, "", "")

    /**
     * Written in the order id, name, description; reading from the Parcel must follow the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(name)
        writeString(description)
    }

    override fun describeContents(): Int = 0

    /**
     * Two instances are equal when all three fields match.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        } else if (!(other is PlaceDetails)) {
            return false
        } else {
            val that = other
            return this.id == that.id && this.name == that.name && this.description == that.description
        }
    }

    /**
     * Combines the same three fields as equals using the factor 31.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlaceDetails(id=$id, name=$name, description=$description)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceDetails> = PlaceDetailsCreator(0)
    }
}
