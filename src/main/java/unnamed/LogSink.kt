package unnamed

import java.io.BufferedWriter

/** Where the network diagnostics' HTTP request and event logs go: the writer the running step opened. */
class LogSink {
    @JvmField
    var writer: BufferedWriter? = null

    fun flush() {
        writer?.flush()
    }
}
