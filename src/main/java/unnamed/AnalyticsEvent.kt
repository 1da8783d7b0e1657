package unnamed

/**
 * One analytics event: its name, its parameters and a flag the trackers read.
 */
open class AnalyticsEvent @JvmOverloads constructor(
    val name: String,
    val params: Map<String, Any?>? = null,
    val flag: Boolean = false
) {
    /**
     * The default-arguments form: bit 2 of [eventType] leaves [data] out, bit 4 leaves the flag at
     * false (the trip screen's callers name these arguments eventType and data).
     */
    constructor(eventType: Int, name: String, data: Map<String, Any?>?) :
        this(name, if (eventType and 2 != 0) null else data, false)
}
