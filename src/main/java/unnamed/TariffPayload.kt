package unnamed

/** A change to one of TariffAdapter's tariff rows, applied in place of a full rebind. */
interface TariffPayload

/** The row's selection flipped: [selected] picks the selected or default background. */
class SelectionPayload(@JvmField val selected: Boolean) : TariffPayload

/** The row's price text changed. */
class PricePayload(@JvmField val price: String?) : TariffPayload
