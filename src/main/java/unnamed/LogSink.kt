package unnamed

import java.io.BufferedWriter

/** Where the network diagnostics' HTTP request and event logs go: the writer the running step opened. */
class LogSink {
    @JvmField
    var writer: BufferedWriter? = null

    /** The step's end: its writer is flushed and let go, so that the app's later requests log nowhere. */
    fun flush() {
        writer?.flush()
        writer = null
    }
}
