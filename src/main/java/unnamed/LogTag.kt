package unnamed

/** The name a screen logs under. */
class LogTag(val name: String) {
    override fun toString(): String = name
}
