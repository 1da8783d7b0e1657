package unnamed

/** A screen that names the tag it logs under. */
interface LogTagProvider {
    val logTag: LogTag
}
