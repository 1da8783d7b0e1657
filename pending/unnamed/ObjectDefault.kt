package unnamed

/**
 * This adds nothing to yg8; it only fixes its type argument to Any?.
 */
class ObjectDefault : yg8<Any?>()
