package unnamed

/** A change to one of TariffAdapter2's extended car tariff rows, applied in place of a full rebind. */
open class ChangeBase

/** The price text and the minimum price changed. */
class TextChange(@JvmField val text: String?, @JvmField val subtext: String?) : ChangeBase()

/** The selection or the multiple-choice flag changed. */
class FlagChange(@JvmField val selected: Boolean, @JvmField val multiple: Boolean) : ChangeBase()

/** The delivery time changed. */
class NumberChange(@JvmField val value: Int?) : ChangeBase()
