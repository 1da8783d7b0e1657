/*
 * Chat list item for an image that is still uploading. Rows match by uploadId and count as
 * unchanged while isError is equal; otherwise the diff gets an UploadStatePayload with the other
 * item's error flag. The bitmap takes no part, and other item types never match.
 */
package unnamed

import android.graphics.Bitmap

data class ImageUploadPlaceHolderUI(
    override val id: Long = -1L,
    override val canReply: Boolean = false,
    override val canCopyText: Boolean = false,
    override val authorName: String = "",
    val uploadId: String,
    val bitmap: Bitmap,
    val isError: Boolean,
) : ChatItemUI() {
    override fun isSameItem(other: Diff): Boolean {
        return (other as? ImageUploadPlaceHolderUI)?.uploadId == uploadId
    }

    override fun isContentSame(other: Diff): Boolean {
        return (other as? ImageUploadPlaceHolderUI)?.isError == isError
    }

    override fun getChangePayloads(other: Diff): List<Any>? {
        return (other as? ImageUploadPlaceHolderUI)?.let { listOf(UploadStatePayload(it.isError)) }
    }
}
