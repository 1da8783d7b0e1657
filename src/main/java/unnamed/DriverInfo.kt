package unnamed

/**
 * What OrderTracker.updateAddresses takes per route point index beside the addresses (DECISION (A)):
 * its callers hand an empty map and it reads no member, so it holds nothing.
 */
class DriverInfo
