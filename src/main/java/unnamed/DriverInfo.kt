package unnamed

/**
 * What OrderTracker.updateAddresses takes per route point index beside the addresses:
 * its callers hand an empty map and it reads no member. SuspendCaseContinuation 9 reads the
 * driver's name and photo from it.
 */
class DriverInfo(val name: String? = null, val photo: DriverPhoto? = null)
