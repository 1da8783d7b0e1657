/*
 * Parcelable selectable list entry with a name, a subtitle and selected, enabled and visible
 * flags, written to and rebuilt from a Parcel by hand.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class SelectableItem(
    val name: String,
    val selected: Boolean,
    val enabled: Boolean,
    val subtitle: String = "",
    val visible: Boolean = true
) : Parcelable {

    override fun toString(): String {
        return name
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel; booleans are stored as
     * ints, 1 for true and 0 for false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeString(subtitle)
        dest.writeInt(if (visible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectableItem> = object : Parcelable.Creator<SelectableItem> {
            override fun createFromParcel(source: Parcel): SelectableItem {
                // Fields are read back in the order they were written; any nonzero int reads as
                // true, and a null string fails the non-null assertion.
                return SelectableItem(
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString()!!,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SelectableItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
