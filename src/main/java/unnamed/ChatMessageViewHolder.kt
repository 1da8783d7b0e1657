package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R

/**
 * A trip chat message row (ViewTypeAdapter 2): text and time in a bubble whose shape follows
 * [ChatBubbleType]; a long press on the bubble reports the message id.
 */
abstract class ChatMessageViewHolder(
    itemView: View,
    @JvmField val bubble: View,
    @JvmField val text: TextView,
    @JvmField val time: TextView,
    private val onLongClick: (String) -> Any?,
) : ItemViewHolder(itemView) {

    protected var message: ChatMessageUi? = null

    init {
        bubble.setOnLongClickListener {
            val shown = message
            if (shown != null) onLongClick(shown.id.toString())
            shown != null
        }
    }

    open fun bind(message: ChatMessageUi) {
        this.message = message
        text.text = message.data.text
        time.text = formatServerTime(itemView.context, message.time)
        applyChange(message.bubbleType)
    }

    /** A new bubble type for the shown message (DiffCallbacks 7's state payload). */
    fun applyChange(value: Any?) {
        bubble.setBackgroundResource(bubbleBackground(value as ChatBubbleType))
    }

    protected abstract fun bubbleBackground(type: ChatBubbleType): Int
}

/**
 * A message from the driver: the author's name over the text; an unread message (isNew) keeps the
 * unread bubble. The views come as ViewTypeAdapter finds them (ResourceHelper kind 18: root, bubble,
 * avatar, text, time, title).
 */
class IncomingMessageViewHolder(parts: ResourceHelper, onLongClick: (String) -> Any?) : ChatMessageViewHolder(
    parts.primary as View,
    parts.secondary as View,
    parts.quaternary as TextView,
    parts.quinary as TextView,
    onLongClick,
) {
    @JvmField val avatar = parts.tertiary as ImageView
    @JvmField val title = parts.extra as TextView

    /** The ticket chat's avatar loader (MessageAdapter builds the row from its found views). */
    var attachmentLoader: AttachmentLoader? = null

    constructor(loader: AttachmentLoader, parts: IncomingMessageParts) : this(
        ResourceHelper(parts.root, parts.messageBubble, parts.avatarImage, parts.messageText, parts.messageTime, parts.messageTitle, 18),
        { _: String -> null },
    ) {
        attachmentLoader = loader
    }

    override fun bind(message: ChatMessageUi) {
        title.text = message.authorName
        title.visibility = if (message.authorName.isNullOrBlank()) View.GONE else View.VISIBLE
        super.bind(message)
    }

    override fun bubbleBackground(type: ChatBubbleType): Int {
        val unread = message?.isNew == true
        return when (type) {
            ChatBubbleType.FIRST -> if (unread) R.drawable.chatbox_received else R.drawable.chatbox_received_read
            ChatBubbleType.NEXT -> if (unread) R.drawable.chatbox_received_next else R.drawable.chatbox_received_read_next
        }
    }
}

/**
 * A message the rider sent: dimmed until it is sent. The views come as ViewTypeAdapter finds them
 * (UiCoordinator: root, bubble, text, time).
 */
class OutgoingMessageViewHolder(views: UiCoordinator, onLongClick: (String) -> Any?) : ChatMessageViewHolder(
    views.first as View,
    views.second as View,
    views.third as TextView,
    views.fourth as TextView,
    onLongClick,
) {
    /** The ticket chat's outgoing row (MessageAdapter): root, bubble, text and time of its binding. */
    constructor(binding: OutgoingMessageBinding) : this(
        UiCoordinator(binding.root, binding.messageBubble, binding.messageText, binding.messageTime),
        { _: String -> null },
    )

    override fun bind(message: ChatMessageUi) {
        super.bind(message)
        applyOutgoingChange(message.status)
    }

    /** A new delivery status (DiffCallbacks 7's status payload). */
    fun applyOutgoingChange(value: Any?) {
        bubble.alpha = if (value as ChatMessageStatus == ChatMessageStatus.SENT) 1f else 0.5f
    }

    override fun bubbleBackground(type: ChatBubbleType): Int = when (type) {
        ChatBubbleType.FIRST -> R.drawable.chatbox_my
        ChatBubbleType.NEXT -> R.drawable.chatbox_my_next
    }
}
