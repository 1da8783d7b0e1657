package unnamed

/** A screen that gives the tag it logs under (ChatFragment). */
interface LogOwner {
    fun getLogTag(): LogTag
}
