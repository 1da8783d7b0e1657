package unnamed

/** A mutable Int that a lambda or posted runnable reads after the caller has set it. */
class IntHolder(@JvmField var value: Int)
