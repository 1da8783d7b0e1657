package unnamed

/** Holds NULL, the mark of a flow that has not emitted yet, told apart from an emitted null. */
object SentinelHolder {
    @JvmField
    val NULL = Any()
}
