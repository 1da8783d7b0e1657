package unnamed

import android.view.View
import coil.load
import com.priravik.feature.chat.shared.adapter.DebtInfoBinding
import com.priravik.feature.chat.shared.adapter.LivechatBinding

/** An image from support (view type 4): author, preview through the avatar loader, time; a long press hands the item on. */
class IncomingImageViewHolder(
    private val binding: DebtInfoBinding,
    private val loader: AttachmentLoader,
    private val timeFormatter: FunctionDescriptorProvider,
    private val onLongClick: Function1<Any?, Any?>?,
) : ChatViewHolder(binding.root!!) {

    override fun bind(item: Diff) {
        val image = item as ImageWithPreviewItem
        binding.messageTitle!!.text = image.authorName
        binding.messageTime!!.text = timeFormatter.formatTime(image.sentAt)
        image.previewUrl?.let { loader.invoke(binding.preview, binding.progress, it) }
        binding.preview!!.setOnLongClickListener { onLongClick?.invoke(item); onLongClick != null }
    }
}

/** An image in the chat (view type 5): the picture and its time; a long press hands the item on. */
class LivechatViewHolder(
    private val binding: LivechatBinding,
    private val timeFormatter: FunctionDescriptorProvider,
    private val onLongClick: Function1<Any?, Any?>?,
) : ChatViewHolder(binding.root) {

    override fun bind(item: Diff) {
        val image = item as ImageMessageItem
        binding.preview.load(image.imageUrl)
        binding.messageTime.text = timeFormatter.formatTime(image.sentAt)
        binding.preview.setOnLongClickListener { onLongClick?.invoke(item); onLongClick != null }
    }
}

/**
 * An image being uploaded (view type 8, ImageUploadPlaceHolderUI): the picture with a progress until it fails,
 * then an error mark; a tap hands its upload id to [onImageClick] (MultiActionFunction2 24). Its change payload is
 * the error flag.
 */
class EmojiViewHolder(private val binding: LivechatBinding, val onImageClick: Function1<Any?, Any?>?) : ChatViewHolder(binding.root) {

    override fun bind(item: Diff) {
        val upload = item as ImageUploadPlaceHolderUI
        binding.preview.setImageBitmap(upload.bitmap)
        binding.messageTime.text = null
        bindEmoji(upload.isError)
        ViewUtils.setOnClick(binding.root, MultiActionFunction2(24, this, upload))
    }

    fun bindEmoji(emoji: Any?) {
        val failed = emoji == true
        binding.progress.visibility = if (failed) View.GONE else View.VISIBLE
        binding.errorIndicator.visibility = if (failed) View.VISIBLE else View.GONE
    }
}

/** ImageUploadPlaceHolderUI's partial update: the upload's new error flag. */
data class EmojiPayload(@JvmField val emoji: Boolean)

typealias UploadStatePayload = EmojiPayload
