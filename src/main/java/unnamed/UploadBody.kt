package unnamed

import kotlinx.io.Source

/** A multipart request body: NetworkRouter sends its text parts as "metadata" and its file parts as "file". */
class UploadBody(val parts: List<UploadPart>)

sealed interface UploadPart

class TextPart(val value: String) : UploadPart

class FilePart(val fileName: String, val readContent: () -> Source) : UploadPart
