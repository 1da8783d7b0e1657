package com.priravik.feature.chat.shared.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.pyaterochka.client.R
import unnamed.AttachmentLoader
import unnamed.ChatBubbleType
import unnamed.ChatViewHolder
import unnamed.Diff
import unnamed.IncomingMessageParts
import unnamed.OutgoingMessageBinding
import unnamed.OutgoingTextMessage
import unnamed.TextPayloadHolder
import unnamed.TextWithAttachmentItem

// The ticket chat's rows and bindings whose names unnamed also uses for the trip chat (MessageAdapter imports these).

/** A message row's attachment bubble (MessageAdapter's bindView): the bubble view itself. */
class ActionHandler2(@JvmField val root: View) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun bindView(view: View): ActionHandler2 = ActionHandler2(view)
    }
}

/** The incoming image row's views (layout/item_incoming_image), set one by one as MessageAdapter finds them. */
class DebtInfoBinding : ViewBinding {
    @JvmField var root: ConstraintLayout? = null
    @JvmField var avatarContainer: FrameLayout? = null
    @JvmField var avatarImage: ShapeableImageView? = null
    @JvmField var avatarProgress: ProgressBar? = null
    @JvmField var errorIndicator: ImageView? = null
    @JvmField var messageTime: MaterialTextView? = null
    @JvmField var messageTitle: MaterialTextView? = null
    @JvmField var preview: ShapeableImageView? = null
    @JvmField var progress: ProgressBar? = null

    override fun getRoot(): View = root!!
}

/** An image row's views (layout/item_chat_image): the picture, its progress and error mark, the time. */
class LivechatBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val preview: ShapeableImageView,
    @JvmField val progress: ProgressBar,
    @JvmField val errorIndicator: ImageView,
    @JvmField val messageTime: MaterialTextView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LivechatBinding {
            val view = inflater.inflate(R.layout.item_chat_image, parent, false)
            return LivechatBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.preview),
                view.findViewById(R.id.progress),
                view.findViewById(R.id.error_indicator),
                view.findViewById(R.id.message_time),
            )
        }
    }
}

/** A message from support (view type 2): author, text and avatar; the attachment bubble stays hidden. */
class IncomingMessageViewHolder(private val loader: AttachmentLoader, private val parts: IncomingMessageParts) :
    ChatViewHolder(parts.root), TextPayloadHolder {

    override fun bind(item: Diff) {
        val message = item as TextWithAttachmentItem
        parts.messageTitle.text = message.authorName
        parts.messageTitle.visibility = if (message.authorName.isBlank()) View.GONE else View.VISIBLE
        parts.messageText.text = message.text
        parts.attachmentGroup.visibility = View.GONE
        message.avatarUrl?.let { loader.invoke(parts.avatarImage, parts.avatarProgress, it) }
    }

    override fun bindPayload(text: Any?) {
        parts.messageText.text = text as CharSequence?
    }
}

/** A message the rider sent (view type 3): text, time, the attached file's name, and a bubble shaped by its place in a run. */
class OutgoingMessageViewHolder(private val binding: OutgoingMessageBinding) : ChatViewHolder(binding.root), TextPayloadHolder {

    override fun bind(item: Diff) {
        val message = item as OutgoingTextMessage
        binding.messageText.text = message.message
        binding.messageTime.text = message.sentAt
        val file = message.attachment
        binding.attachmentGroup.visibility = if (file == null) View.GONE else View.VISIBLE
        binding.attachmentTitle.text = file?.name
        binding.messageBubble.setBackgroundResource(
            if (message.bubbleType == ChatBubbleType.NEXT) R.drawable.chatbox_my_next else R.drawable.chatbox_my
        )
    }

    override fun bindPayload(text: Any?) {
        binding.messageText.text = text as CharSequence?
    }
}
