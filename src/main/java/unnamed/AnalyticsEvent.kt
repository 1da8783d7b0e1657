package unnamed

/**
 * One analytics event: its name, its parameters and a flag the trackers read.
 */
open class AnalyticsEvent @JvmOverloads constructor(
    val name: String,
    val params: Map<String, Any?>? = null,
    val flag: Boolean = false
) {
    /** The default-arguments form: bit 2 of [mask] leaves params out, bit 4 leaves the flag at false. */
    constructor(mask: Int, name: String, params: Map<String, Any?>?) :
        this(name, if (mask and 2 != 0) null else params, false)
}
