package unnamed

/**
 * A row of the payment screen's cards list (TariffAdapter2 card mode): a payment item (Change) or an add row;
 * the list compares its rows as [Compare] (DiffCallbacks 12): a card by its binding, an add row by itself.
 */
interface BankCardItem : Compare {
    override fun isSameAsReverse(other: Compare): Boolean =
        if (this is CardItem && other is CardItem) bindingId == other.bindingId else this == other
    override fun isSameAs(other: Compare): Boolean = this == other
    override fun compareChanges(other: Compare): Any? = null
}

/** The add-bank-card row. */
object AddBankCardItem : BankCardItem

/** The add-Pix-card row. */
object AddPixCardItem : BankCardItem

/** A row of the payment screen's SBP list (TariffAdapter2 SBP mode). */
interface SbpItem

/** An SBP binding row (every BindingItem, such as SbpBindingUI). */
interface SbpBindingItem : SbpItem

/** The add-SBP-binding row. */
object AddSbpItem : SbpItem

/** A change to a card or binding row in place of a full rebind: [kind] 0 selection, 1 loading, [first] the new flag. */
class CardPayload(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?)
