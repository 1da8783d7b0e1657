package unnamed

/** An order's DriverPhoto block; OrderStatus only compares and copies it. */
class DriverPhoto
