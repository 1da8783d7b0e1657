package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.priravik.feature.chat.shared.data.MessageActionUI

// The support ticket chat's list (MessageAdapter): its item kinds, as getItemViewType tells them
// apart, and the rows onCreateViewHolder builds for them. Written from the adapter's uses.

/** Every row MessageAdapter builds: it binds the item at its position (onBindViewHolder casts to this). */
abstract class ChatViewHolder(itemView: View) : ItemViewHolder(itemView) {
    abstract fun bind(item: Diff)
}

/** A row whose message text can change in place (a [TextPayload]). */
interface TextPayloadHolder {
    fun bindPayload(text: Any?)
}

/** [view type 2] A message from support: its author over the text; [avatarUrl] is the author's picture. */
interface TextWithAttachmentItem {
    val authorName: String
    val text: String?
    val avatarUrl: String? get() = null
}

/** [view type 4] An image from support, shown as a preview under its author. */
interface ImageWithPreviewItem {
    val authorName: String
    val previewUrl: String?
    val sentAt: String
}

/** [view type 5] An image in the chat, with the time it was sent. */
interface ImageMessageItem {
    val imageUrl: String?
    val sentAt: String
}

/** [view type 6] A survey request: an emoji, a question and the answers to choose from. */
interface ChatItem {
    val emoji: String?
    val label: String?
    val actions: List<MessageActionUI>
}

/** [view type 0] The day the messages under it were sent. */
interface DateHeaderItem {
    val date: String
}

/** [view type 1] The line above the first unread message. */
interface UnreadMarkerItem

/** [view type 7] Quick answers offered under the last message. */
interface OptionsItem {
    val actions: List<MessageActionUI>
}

/** The date header row's views (layout/date_header). */
class DateHeaderBinding(@JvmField val root: FrameLayout, @JvmField val date: TextView) : ViewBinding {
    override fun getRoot(): View = root
}

/** Quick-answer buttons in a horizontal list (the quick actions row and a survey's answers). */
class QuickActionsController(@JvmField val list: RecyclerView) {
    fun show(actions: List<MessageActionUI>, onClick: (MessageActionUI) -> Any?) {
        if (list.layoutManager == null) list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = actions.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(MaterialButton(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val action = actions[position]
                (holder.itemView as MaterialButton).text = action.title
                holder.itemView.setOnClickListener { onClick(action) }
            }
        }
    }
}

/** The date header (view type 0) and the quick actions row (view type 7). */
class SimpleViewHolder private constructor(
    itemView: View,
    private val date: TextView?,
    private val controller: QuickActionsController?,
    private val onClick: Function1<Any?, Any?>?,
) : ChatViewHolder(itemView) {
    constructor(binding: DateHeaderBinding) : this(binding.root, binding.date, null, null)

    constructor(controller: QuickActionsController, onClick: Function1<Any?, Any?>?) : this(controller.list, null, controller, onClick)

    override fun bind(item: Diff) {
        if (item is DateHeaderItem) date?.text = item.date
        if (item is OptionsItem) controller?.show(item.actions) { onClick?.invoke(it) }
    }
}

/** The "new messages" line (view type 1): its text comes with the layout. */
class NewMessagesHeaderViewHolder(@JvmField val text: TextView) : ChatViewHolder(text) {
    override fun bind(item: Diff) = Unit
}

/** A survey request (view type 6): UiCoordinator holds root, answers list, emoji and label; a tapped answer goes to [onAction]. */
class SurveyViewHolder(views: UiCoordinator, private val onAction: Function1<Any?, Any?>?) : ChatViewHolder(views.first as View) {
    private val answers = QuickActionsController(views.second as RecyclerView)
    private val emoji = views.third as TextView
    private val label = views.fourth as TextView

    override fun bind(item: Diff) {
        val survey = item as ChatItem
        emoji.text = survey.emoji
        label.text = survey.label
        answers.show(survey.actions) { onAction?.invoke(it) }
    }
}

/**
 * Adapter data observer, by kind: 0 (InboxActivity, over its InboxBinding) shows the empty layout instead of the
 * list while the adapter has no rows; 1 (MessageAdapter's own) rebinds the row before an insert, whose
 * neighbour changed.
 */
class AdapterObserver(private val target: Any, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    private fun updateEmptyState() {
        if (kind != 0) return
        val binding = target as InboxBinding
        val empty = (binding.recyclerView.adapter?.itemCount ?: 0) == 0
        binding.emptyLayoutBinding.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun onChanged() = updateEmptyState()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        updateEmptyState()
        if (kind == 1 && positionStart > 0) (target as RecyclerView.Adapter<*>).notifyItemChanged(positionStart - 1)
    }
}

/** An adapter's observers, as the adapters register them (RecyclerView keeps its own list private). */
class AdapterObservable(private val adapter: RecyclerView.Adapter<*>) {
    fun registerObserver(observer: RecyclerView.AdapterDataObserver) = adapter.registerAdapterDataObserver(observer)
}

object CollectionHelpers {
    /** Adds each of [items] to [target]. */
    @JvmStatic
    fun addAll(items: Iterable<*>, target: MutableCollection<Any?>): Boolean {
        var changed = false
        for (item in items) if (target.add(item)) changed = true
        return changed
    }
}

/** A row callback that takes the row's item (MessageAdapter's onEmojiSelected / onLongClick). */
interface ActionCallback : (Any?) -> Any?

/** Formats a message's sent time for its row. */
interface FunctionDescriptorProvider {
    fun formatTime(sentAt: String): String
}

/**
 * The ticket chat's time formatter (ChatTicketFragment): an ISO-8601 date-time becomes the local "HH:mm";
 * any other text is shown as it came.
 */
class MessageClickHandler : FunctionDescriptorProvider {
    override fun formatTime(sentAt: String): String = try {
        java.time.OffsetDateTime.parse(sentAt).atZoneSameInstant(java.time.ZoneId.systemDefault())
            .format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"))
    } catch (e: java.time.format.DateTimeParseException) {
        sentAt
    }
}

/** An attachment sent with a message (OutgoingTextMessage, a reply's file). */
data class FileInfo(val fileId: Long, val name: String?)
