package unnamed

/** An event of the quick addresses list (UpdateQuickAddresses). */
interface QuickAddressesEvent
