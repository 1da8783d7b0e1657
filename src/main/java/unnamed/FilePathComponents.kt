/*
 * Splits a path into its root file and ordered segment files.
 */
package unnamed

import java.io.File

data class FilePathComponents(
    val root: File,
    val segments: List<File>
)
