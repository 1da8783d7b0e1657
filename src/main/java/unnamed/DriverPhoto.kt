package unnamed

/**
 * An order's DriverPhoto block: the driver's photo record, as the first commit's joint-trip driver carries it
 * (JointTripDriverPhoto: Source, the photo's URL, and Preview). TripActivityCallback 2 opens its Source.
 * Inferred: no line names this backend's photo record but JointTripDriverPhoto.
 */
typealias DriverPhoto = JointTripDriver.JointTripDriverPhoto
