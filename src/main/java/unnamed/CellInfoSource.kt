package unnamed

/** SP id 218 (scoped): OrderLocationReporter (215) is its only reader, and reads no member of it. */
class CellInfoSource
