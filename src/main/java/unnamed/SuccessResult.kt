/*
 * Holds a successful upload result with its data, message and optional file id, using value
 * equality over all three.
 */
package unnamed

class SuccessResult(
    val data: Any?,
    val message: String,
    val fileId: String?
) : UploadResult {
    /**
     * Two results are equal only when message, fileId and data all match under their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false

        if (message != other.message) return false
        if (fileId != other.fileId) return false
        if (data != other.data) return false

        return true
    }

    /**
     * The fields are folded with factor 31 and a null counts as 0, so results that are equal hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + (fileId?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Success(" +
                "message=$message, " +
                "fileId=$fileId, " +
                "data=$data" +
                ")"
    }
}
