/*
 * Turns chat flows into UI work: each instance is built for one branch and invoked as a suspend
 * callback with either a one-shot ChatEffect, a DriverChatState or the CoroutineScope in which
 * collection starts. Effects act on the input field, the clipboard, the snackbar or the host
 * activity. A state is rendered in one pass over the list, send button, sending spinner, badge,
 * toolbar and avatar. All paths go through the shared fragment, which holds the binding, the
 * adapter and the typing job that successive renders hand over to each other.
 */
package unnamed

import coil.request.ImageRequest
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.pyaterochka.client.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Branch 0 handles one-shot effects, 1 renders the state, any other starts the collectors.
internal class ChatSuspendAction(
    private val fragment: ChatFragment,
    private val branch: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        when (branch) {
            0 -> handleEffect(value as ChatEffect)
            1 -> handleState(value as DriverChatState)
            else -> launchSideEffects(value as CoroutineScope)
        }
    }

    private fun handleEffect(effect: ChatEffect) {
        when (effect) {
            ChatEffect.ClearInputEffect -> {
                val binding = fragment.binding
                val inputEdit = binding.inputEdit
                val editable = inputEdit.text
                if (editable != null) {
                    // Clearing the Editable in place empties the field; a null text needs nothing
                    // done.
                    editable.clear()
                }
            }

            ChatEffect.ProgramErrorEffect -> {
                val activity = fragment.chatActivity
                // If the fragment is not attached to a chat activity, the error is dropped;
                // otherwise the toast is shown before the activity closes.
                if (activity != null) {
                    activity.showToast(activity.getString(R.string.ProgramErrorMsg))
                    activity.finish()
                }
            }

            ChatEffect.ReloadEvent -> {
                val activity = fragment.chatActivity
                if (activity != null) {
                    val vm = activity.viewModel
                    // tryEmit does not suspend, so this plain function can post the reload event
                    // back into the view model's events; its result is ignored.
                    vm.events.tryEmit(
                        vm.reloadEvent
                    )
                }
            }

            is ChatEffect.CopyTextEffect -> {
                try {
                    val ctx = fragment.context
                    if (ctx != null) {
                        val cm = ctx.getSystemService(ClipboardManager::class.java)
                        cm?.setPrimaryClip(
                            ClipData.newPlainText("text", effect.text)
                        )
                    }
                    Toast.makeText(fragment.context, R.string.copied_text, Toast.LENGTH_SHORT).show()
                } catch (t: Throwable) {
                    fragment.logError(t)
                }
            }

            ChatEffect.ShowGreetingEffect -> {
                val binding = fragment.binding
                val text = binding.inputEdit.text
                // The greeting goes only into an empty or blank field, so a draft the user has
                // typed is never overwritten.
                if (text == null || text.isBlank()) {
                    binding.inputEdit.setText(R.string.ChatGreetings)
                    val t2 = fragment.binding.inputEdit.text
                    if (t2 != null) {
                        // A space is appended and the cursor is moved past it: for a greeting of n
                        // characters, the selection lands at n + 1.
                        t2.append(" ")
                    }
                    val inputEdit = fragment.binding.inputEdit
                    val length = fragment.binding.inputEdit.text?.length ?: 0
                    inputEdit.setSelection(length)
                    fragment.binding.inputEdit.requestFocus()
                }
            }

            is ChatEffect.ShowSnack -> {
                val root = fragment.binding.root
                ViewLifecycle.bind(fragment, root) {
                    val message = effect.message
                    it.message = message
                }
            }
        }
    }


    private fun handleState(chatState: DriverChatState) {
        val messages = chatState.messages
        val draft = chatState.draft

        val adapter = fragment.adapter
        val beforeSize = adapter.itemCount
        // The old count and the bottom position are read before submitList, since afterwards they
        // would describe the new list.
        val wasAtBottom = fragment.isLastItemVisible()

        val emptyView = fragment.binding.emptyView
        // The placeholder shows only when the new list is empty and the adapter held nothing; 0
        // new messages with 3 already shown keeps it hidden.
        emptyView.visibility =
            if (messages.isEmpty() && beforeSize == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

        val current = adapter.currentList.filterIsInstance<ChatMessageUi>()
        // This is the new messages followed by the ChatMessageUi items already shown, so
        // hasOutgoing is true if either list holds an outgoing message.
        val incoming = messages + current

        val hasOutgoing =
            incoming.isNotEmpty() &&
                    incoming.any { message ->
                        message.direction == MessageDirection.OUTGOING
                    }

        val callback =
            ChatScrollCallback(
                wasAtBottom = wasAtBottom,
                hasOutgoing = hasOutgoing,
                fragment = fragment,
                recyclerView = fragment.binding.recyclerView,
            )

        // The scroll callback goes to submitList with the new list and carries the bottom position
        // and outgoing flag taken before the update.
        adapter.submitList(
            messages,
            callback,
        )

        // A null or blank draft disables the send button and dims it to half opacity.
        val hasText = !draft.isNullOrBlank()
        val sendButton = fragment.binding.sendFab
        sendButton.isEnabled = hasText
        sendButton.alpha =
            if (hasText) {
                1f
            } else {
                0.5f
            }

        val loading = chatState.loading
        sendButton.visibility =
            if (loading) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        val iconView = fragment.binding.typingIcon
        iconView.visibility =
            if (loading) {
                View.VISIBLE
            } else {
                View.GONE
            }

        if (loading) {
            // The icon makes one full turn about its own centre every 500 ms and keeps repeating
            // at constant speed until clearAnimation stops it once sending ends.
            val animation =
                RotateAnimation(
                    0f,
                    360f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                )

            animation.duration = 500
            animation.repeatCount = Animation.INFINITE
            animation.interpolator = LinearInterpolator()
            fragment.binding.typingIcon.startAnimation(animation)
        } else {
            fragment.binding.typingIcon.clearAnimation()
        }

        val unreadCount = chatState.unreadCount
        val badgeButton = fragment.binding.badge
        // The badge is updated only when there are unread messages, the badge is visible and the
        // last item is off screen; counts 1 to 9 show as digits, and 10 or more, e.g. 12, show the
        // more_than_9 string.
        if (unreadCount > 0 && badgeButton.visibility == View.VISIBLE) {
            if (!fragment.isLastItemVisible()) {
                val container = fragment.binding.badgeContainer
                val badgeText =
                    if (unreadCount < 10) {
                        unreadCount.toString()
                    } else {
                        fragment.stringManager.getStringById(R.string.more_than_9)
                    }

                BadgeUtils.showBadge(
                    bottomNav = container,
                    iconRes = R.drawable.badge_bottom_nav_bg,
                    badgeText = badgeText,
                    layoutParams = {},
                )
            }
        }

        val activity = fragment.chatActivity
        if (activity != null) {
            if (chatState.showOnline) {
                activity.showOnline(null)
            } else {
                activity.hideOnline()
            }
        }

        val typing = chatState.typing
        val typingText = fragment.getString(R.string.Typing)
        // typingJob guards the launch: repeated typing states keep the running job, which lives in
        // the view's lifecycle scope and ends with the view.
        if (typing) {
            val binding = fragment.binding
            if (fragment.typingJob == null) {
                val viewOwner = fragment.viewLifecycleOwner
                fragment.typingJob = viewOwner.lifecycleScope.launch(
                    block = ToolbarTypingAction(binding, typingText)
                )
            }
        } else {
            // Cancelling and clearing the job lets the next typing state start a new one, and the
            // toolbar subtitle is cleared.
            fragment.typingJob?.cancel(null)
            fragment.typingJob = null
            val toolbar = fragment.binding.toolbar
            toolbar.subtitle = null
        }

        val menu = fragment.binding.toolbar.getMenu()
        if (menu != null) {
            val callItem = menu.findItem(R.id.call_driver)
            if (callItem != null) {
                callItem.setVisible(chatState.canCall)
            }
        }

        val toolbar = fragment.binding.toolbar
        val title = fragment.getString(R.string.Chat)
        toolbar.title = title

        val ctx = fragment.context
        if (ctx != null) {
            fragment.binding.toolbar.setSubtitleTextColor(
                AndroidUtils.resolveThemeInt(R.attr.SecondaryColor, ctx)
            )
        }

        val url = chatState.avatarUrl
        if (url != null) {
            // The avatar is loaded at 46 dp square, cached under its URL in both disk and memory,
            // turned grayscale, scaled to fill and delivered to ChatImageCallback.
            val sizePx = DisplayUtils.dpToPxInt(46, fragment.requireContext())
            val request = ImageRequest.Builder(fragment.requireContext()).apply {
                data(url)
                diskCacheKey(url.toString())
                memoryCacheKey(url.toString())
                size(sizePx, sizePx)
                transformations(
                    transformations = listOf(GrayscaleTransformation())
                )
                scale(coil.size.Scale.FILL)
                target(
                    ChatImageCallback(fragment, 0)
                )
            }.build()

            fragment.imageLoader.enqueue(request)
        }
    }

    private fun launchSideEffects(scope: CoroutineScope) {
        // Both collectors start side by side in the given scope, so they run concurrently and are
        // cancelled with it.
        scope.launch(block = ChatLaunchAction(fragment, 0))
        scope.launch(block = ChatLaunchAction(fragment, 1))
    }
}

// The driver chat state's fields under this file's names.
private val DriverChatState.draft: String? get() = inputText
private val DriverChatState.loading: Boolean get() = isMessageSending
private val DriverChatState.canCall: Boolean get() = isCallAllowed
private val DriverChatState.avatarUrl: String? get() = driverPhoto
