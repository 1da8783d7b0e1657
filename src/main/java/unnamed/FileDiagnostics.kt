package unnamed

import java.io.File
import java.io.IOException

/** The read error of a data file, with the file's state in its message (datastore keeps its own internal). */
object FileDiagnostics {
    fun attachFileDebugInfo(file: File, ex: IOException): IOException = IOException(
        "${file.absolutePath}: exists=${file.exists()}, isFile=${file.isFile}, canRead=${file.canRead()}, canWrite=${file.canWrite()}",
        ex,
    )
}
