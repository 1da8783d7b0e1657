/*
 * Models one SBP binding row for a diffing list and lets it be passed between components as a
 * Parcelable. Content equality compares every field, identity compares only bindingId, and a
 * payload is produced when only the selection or loading state moved.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class SbpBindingUI(
    val bindingId: Long?,
    val name: String,
    val bankName: String,
    val maskedPan: String,
    val cardStatus: String,
    val canDeleted: Boolean,
    val iconUrl: String,
    val isSelected: Boolean,
    val isLoading: Boolean,
) : Parcelable, BindingItem {

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return other is SbpBindingUI && this == other
    }

    override fun getChangePayload(other: DiffItem): Any? {
        when (other) {
            is SbpBindingUI -> {
                // The payload carries the new item's state. For example, if isSelected goes from
                // false to true, the payload holds other's values. A null bindingId becomes 0L.
                if (this.isSelected != other.isSelected || this.isLoading != other.isLoading) {
                    return SbpBindingPayload(
                        other.isLoading,
                        other.isSelected,
                        other.bindingId ?: 0L,
                    )
                } else {
                    return null
                }
            }
            else -> {
                return null
            }
        }
    }

    override fun hasSameBindingId(other: DiffItem): Boolean {
        return other is SbpBindingUI && this.bindingId == other.bindingId
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 flag followed by the long, or a lone 0, marks whether bindingId is present. CREATOR
        // must read the fields back in exactly this order.
        bindingId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
            Unit
        } ?: parcel.writeInt(0)
        parcel.writeString(name)
        parcel.writeString(bankName)
        parcel.writeString(maskedPan)
        parcel.writeString(cardStatus)
        // Booleans are written as ints, 1 for true and 0 for false.
        parcel.writeInt(if (canDeleted) 1 else 0)
        parcel.writeString(iconUrl)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SbpBindingUI> = MultiParcelCreator(28) as Parcelable.Creator<SbpBindingUI>
    }
}
