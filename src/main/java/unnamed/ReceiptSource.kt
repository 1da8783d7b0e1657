package unnamed

/** SP id 191: ReceiptService (190) is its only reader, and reads no member of it. */
class ReceiptSource(profileSync: LocationSource)
