package unnamed

import android.graphics.Rect
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.priravik.feature.chat.shared.data.MessageActionUI
import com.priravik.feature.chat.ticket.ChatTicketFragment

// ChatTicketFragment's listeners, written from what the fragment hands them.

/**
 * The ticket chat's two fragment callbacks: the trip picker's result (the launcher's ActivityResultCallback)
 * goes to the view model; the input panel's insets keep it above the keyboard and the navigation bar.
 */
class ChatTicketHandler(private val fragment: ChatTicketFragment) : ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    override fun onActivityResult(result: ActivityResult) {
        fragment.viewModel.handle(TripPickedAction(result.resultCode, result.data))
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()).bottom
        v.updatePadding(bottom = bottom)
        return insets
    }
}

/** The trip picker (BindTripActivity) answered. */
data class TripPickedAction(val resultCode: Int, val data: android.content.Intent?)

/** The input's text changed. */
data class InputChangedAction(val text: String)

/** The send button was pressed with this text. */
data class SendMessageAction(val text: String)

/** The attached trip's clear button was pressed. */
object ClearTripAction

/**
 * The screen's input callbacks, by kind: 0 send (the typed text), 1 MessageAdapter's onSurveyAction slot (a
 * survey answer), 2 the attached trip's clear button (the view), 3 the typed text. Each becomes a view-model action.
 */
class ChatTicketCallbacks(private val fragment: ChatTicketFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> viewModel.handle(SendMessageAction(value as String))
            1 -> fragment.onSurveyAction(value as MessageActionUI)
            2 -> viewModel.handle(ClearTripAction)
            else -> viewModel.handle(InputChangedAction(value as String))
        }
    }
}

/** Runs once a new message list is shown (kind 0): the rows now on screen count as read. */
class ChatTicketCallback(private val fragment: ChatTicketFragment, private val kind: Int) : Runnable {
    override fun run() {
        fragment.markLastVisibleMessageAsRead()
    }
}

/** A bound function reference of arity 1 (kind 18: ChatTicketFragment.onSurveyAction). */
class UnaryMethodReference(
    private val arity: Int,
    private val receiver: Any?,
    private val owner: Class<*>,
    private val name: String,
    private val signature: String,
    private val flags: Int,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        (receiver as ChatTicketFragment).onSurveyAction(value as MessageActionUI)
    }
}

/**
 * An unbound row callback (kind 16: MessageAdapter's quick-action click). No item of the ticket list offers quick
 * actions yet (nothing builds an OptionsItem), so a click has nothing to act on.
 */
class StaticAction(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = Unit
}

/**
 * The message list's spacing: rows of a view type in [spacing] get its (top, bottom) space, the others [vertical]
 * above and below; every row gets [horizontal] on both sides.
 */
class ItemDecorationFactory(
    private val spacing: Map<Int, Pair<Int, Int>>,
    private val vertical: Int,
    private val horizontal: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val type = parent.getChildViewHolder(view)?.itemViewType ?: RecyclerView.INVALID_TYPE
        val space = spacing[type]
        outRect.set(horizontal, space?.first ?: vertical, horizontal, space?.second ?: vertical)
    }
}

/**
 * The message list's scroll listener (kind 1): the scroll-to-bottom button shows while newer rows are below,
 * and when the list comes to rest the rows on screen count as read.
 */
class ListScrollListener(private val fragment: ChatTicketFragment, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.viewBinding.toBottom.visibility = if (recyclerView.canScrollVertically(1)) View.VISIBLE else View.GONE
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) fragment.markLastVisibleMessageAsRead()
    }
}

/** The input panel's start icon (kind 18): it opens the trip picker to bind a trip to the ticket. */
class FragmentIconClickListener(private val fragment: ChatTicketFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.effectFlow.tryEmit(ChatTicketEffect.OpenBindTrip)
    }
}

/** The ticket chat's input panel (the binding's bar) under the name ChatTicketEffectsCollector reads. */
val FragmentChatTicketBinding.chatInputPanel: com.priravik.feature.chat.shared.widget.ChatInputPanel
    get() = bar as com.priravik.feature.chat.shared.widget.ChatInputPanel
