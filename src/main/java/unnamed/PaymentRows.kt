package unnamed

/** A row of the payment screen's cards list (TariffAdapter2 card mode): a payment item (Change) or an add row. */
interface BankCardItem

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
