/*
 * Represents a saved card in the payment list, with value equality over selection, title, payment
 * id and binding id. hashCode and toString also fold in the fixed card icon resource. That
 * resource is the same for every card, so hashCode still agrees with equals.
 */
package unnamed

import com.pyaterochka.client.R
import unnamed.HashCombiner as HashCodes

class CardItem(
    override val isSelected: Boolean,
    val title: String,
    val paymentId: Int?,
    val bindingId: Long?
) : PaymentItem() {

    /** The card icon, the same for every card (as hashCode and toString fold it in). */
    override val iconResId: Int
        get() = R.drawable.ic_card

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is CardItem) {
            return false
        }
        val other = obj
        return this.isSelected == other.isSelected && this.title == other.title &&
            this.paymentId == other.paymentId && this.bindingId == other.bindingId
    }

    override fun hashCode(): Int {
        val titleHash = HashCodes.mixString(
            HashCodes.mixInt(R.drawable.ic_card, isSelected.hashCode() * 31, 31),
            31,
            title
        )
        val paymentId = this.paymentId
        // Null ids add 0. The paymentId sum is multiplied by 31 before bindingId is added, so
        // swapping the two ids changes the hash.
        val withPayment = (titleHash + (paymentId?.hashCode() ?: 0)) * 31
        val bindingId = this.bindingId
        return withPayment + (bindingId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("Card(isSelected=")
        builder.append(this.isSelected)
        builder.append(", iconResId=")
        builder.append(R.drawable.ic_card)
        builder.append(", title=")
        builder.append(this.title)
        builder.append(", paymentId=")
        builder.append(this.paymentId)
        builder.append(", bindingId=")
        builder.append(this.bindingId)
        builder.append(')')
        return builder.toString()
    }
}
