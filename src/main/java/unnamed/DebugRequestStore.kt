package unnamed

/** The requests the app sent while HTTP logging is on (SP id 13), newest last, at most [LIMIT]. */
class DebugRequestStore {
    class Entry(val method: String, val url: String, val code: Int, val tookMillis: Long)

    private val entries = ArrayDeque<Entry>()

    @Synchronized
    fun add(entry: Entry) {
        if (entries.size == LIMIT) entries.removeFirst()
        entries.addLast(entry)
    }

    companion object {
        const val LIMIT = 200
    }
}
