/*
 * Models a selectable Sbp payment option whose icon resource is always ic_sbp. Value equality
 * covers selection, icon URL, title, payment id and binding id, and hashCode and toString fold in
 * the same fields plus the constant icon id.
 */
package unnamed

import com.pyaterochka.client.R
import kotlin.jvm.internal.Intrinsics

class SbpOption(
    val paymentId: Int?,
    val bindingId: Long?,
    val iconUrl: String,
    val title: String,
    override val isSelected: Boolean
) : Change() {
    override val iconResId: Int
        get() = R.drawable.ic_sbp

    override fun equals(other: Any?): Boolean {
        // Identity short-circuits to true; any object that is not an SbpOption is never equal.
        return if (this !== other) {
            if (other is SbpOption) {
                val option = other
                if (this.isSelected != option.isSelected
                    || !Intrinsics.areEqual(this.iconUrl, option.iconUrl)
                    || !Intrinsics.areEqual(this.title, option.title)
                    || !Intrinsics.areEqual(this.paymentId, option.paymentId)
                    || !Intrinsics.areEqual(this.bindingId, option.bindingId)
                ) {
                    return false
                }
            } else {
                return false
            }

            true
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        val base = HashCombiner.addString(
            HashCombiner.addString(
                HashCombiner.addInt(R.drawable.ic_sbp, isSelected.hashCode() * 31, 31), 31, this.iconUrl
            ), 31, this.title
        )
        // A null id adds 0, so a null and a zero paymentId or bindingId contribute alike.
        val withPayment = (base + (this.paymentId?.hashCode() ?: 0)) * 31
        return withPayment + (this.bindingId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The text starts with "Sbp(" and prints the icon id under the name defaultIconResId.
        val builder = StringBuilder("Sbp(isSelected=")
        builder.append(this.isSelected)
        builder.append(", defaultIconResId=")
        builder.append(R.drawable.ic_sbp)
        builder.append(", iconUrl=")
        builder.append(this.iconUrl).append(", title=").append(this.title).append(", paymentId=")
        return builder.append(this.paymentId).append(", bindingId=").append(this.bindingId).append(")").toString()
    }
}
