package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import coil.size.Size
import coil.transform.Transformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/*
 * what ChatSuspendAction (the driver chat's renderer on ChatFragment) names and the tree lacks,
 * written from its calls only.
 */

/** After a new list is shown: scrolls to the last message when the list was at its end or an outgoing one is there. */
internal class ChatScrollCallback(
    private val wasAtBottom: Boolean,
    private val hasOutgoing: Boolean,
    private val fragment: ChatFragment,
    private val recyclerView: RecyclerView,
) : Runnable {
    override fun run() {
        val count = fragment.adapter.itemCount
        if (count > 0 && (wasAtBottom || hasOutgoing)) recyclerView.scrollToPosition(count - 1)
    }
}

/** The toolbar's "typing" subtitle, with one to three dots, until the job is cancelled. */
internal class ToolbarTypingAction(
    private val binding: NewFragmentChatBinding,
    private val text: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var dots = 0
        while (true) {
            binding.toolbar.subtitle = text + ".".repeat(dots + 1)
            dots = (dots + 1) % 3
            delay(500)
        }
    }
}

/** The driver's photo in grey. */
class GrayscaleTransformation : Transformation {
    override val cacheKey: String = GrayscaleTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = Bitmap.createBitmap(input.width, input.height, input.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        Canvas(output).drawBitmap(input, 0f, 0f, paint)
        return output
    }
}

/** Where the driver's photo goes once loaded (kind 0: the chat toolbar's logo). */
internal class ChatImageCallback(private val fragment: ChatFragment, private val kind: Int) : coil.target.Target {
    override fun onSuccess(result: Drawable) {
        if (kind == 0 && fragment.view != null) fragment.binding.toolbar.logo = result
    }
}

/**
 * ChatSuspendAction's collectors on the chat's view model: kind 0 hands its one-shot events on as the
 * renderer's effects (a sent message clears the input, an error shows, a chat of new messages only
 * offers the greeting), kind 1 renders each state.
 */
internal class ChatLaunchAction(private val fragment: ChatFragment, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.chatViewModel
        if (kind == 0) {
            viewModel.eventFlow.collect { event ->
                val effect = when (event) {
                    DriverChatEvent.MessageSent -> ChatEffect.ClearInputEffect
                    DriverChatEvent.AllMessagesNew -> ChatEffect.ShowGreetingEffect
                    is DriverChatEvent.ShowError -> ChatEffect.ShowSnack(event.message)
                }
                ChatSuspendAction(fragment, 0).invoke(effect)
            }
        } else {
            viewModel.state.collect { ChatSuspendAction(fragment, 1).invoke(it) }
        }
    }
}

/** The driver chat's rows from the stored messages: a message starts a bubble group when the one before has another direction. */
fun List<ChatMessage2>.toChatRows(): List<ChatMessageUi> = mapIndexed { i, m ->
    val direction = if (m.isIncoming) MessageDirection.INCOMING else MessageDirection.OUTGOING
    val first = i == 0 || this[i - 1].isIncoming != m.isIncoming
    ChatMessageUi(
        m.id, m.isNew, ChatMessageData(m.body?.content.orEmpty()), ChatMessageStatus.SENT, direction,
        if (first) ChatBubbleType.FIRST else ChatBubbleType.NEXT, m.time.orEmpty(), m.authorName,
    )
}
