/*
 * Pushes chat ticket screen data into a ChatTicketFragment's views through overloaded suspend
 * invoke operators, where the argument's type picks the overload. The state overload redraws
 * progress, badge, toolbar header and input panel. The effect overload runs one-shot actions: deep
 * links, starting an activity for a result, navigation, scrolling and clearing input. Message
 * lists go to the fragment's adapter, and the CoroutineScope overload starts four
 * ChatTicketStateCollector coroutines, one for each index from 0 to 3.
 */
package unnamed

import android.content.Intent
import com.priravik.feature.chat.shared.widget.AttachedTripPanel
import com.priravik.feature.chat.shared.widget.ChatInputPanel
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.findNavController
import com.pyaterochka.client.R
import com.priravik.feature.chat.ticket.ChatTicketFragment
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.recyclerview.widget.AsyncListDiffer
import kotlin.coroutines.resume
import unnamed.AppInfoProvider as AndroidAppInfo

class ChatTicketEffectsCollector(
    private val switchId: Int,
    private val fragment: ChatTicketFragment
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    /**
     * Every branch sets both the shown and the hidden case, so each call replaces whatever an
     * earlier state left on screen.
     */
    suspend operator fun invoke(value: ChatTicketState) {
        val activity = fragment.supportActivity
        // The progress bar belongs to the host activity's binding, so progress is left alone when
        // supportActivity is null.
        if (activity != null) {
            if (value.isLoading) {
                activity.binding.progressBar.show(activity)
            } else {
                activity.binding.progressBar.hide(activity)
            }
        }
        val badge = value.badge
        if (badge != null) {
            fragment.viewBinding.badgeContainer.showBadge(R.drawable.badge_bottom_nav_bg, badge, BadgeCallback(15))
        } else {
            fragment.viewBinding.badgeContainer.hideBadge()
        }
        (fragment.activity as? ToolbarActivity)?.getHeader()?.let { header ->
            header.setTitle(value.title)
            header.setSubtitle(value.subtitle)
        }
        // Send is enabled only for non-blank text, so null, empty or "   " input keeps it
        // disabled.
        (fragment.viewBinding.bar as ChatInputPanel).visibility = if (value.isInputVisible) View.VISIBLE else View.GONE
        fragment.viewBinding.chatInputPanel.applyInputSettings(value.inputSettings)
        (fragment.viewBinding.bar as ChatInputPanel).setSendButtonEnabled(!value.inputText.isNullOrBlank())
    }

    suspend operator fun invoke(value: ChatTicketEffect) {
        when (value) {
            is ChatTicketEffect.OpenDeepLink -> {
                // Without a context the deep link is dropped silently.
                val context = fragment.context ?: return
                // The cast runs before runCatching, so a ClassCastException here is thrown rather
                // than logged.
                val scheme = (fragment.buildConfiguration as AndroidAppInfo).getDeeplinkScheme()
                // Logging and startActivity are both wrapped, so a failure to start the VIEW
                // intent is sent to AppLog.logError and does not propagate.
                runCatching {
                    AppLog.log(context, "Deeplink", "String: ${value.link.applyDeeplinkScheme(scheme)}")
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.link.applyDeeplinkScheme(scheme))))
                }.onFailure {
                    AppLog.logError(context, it)
                }
            }
            is ChatTicketEffect.OpenBindTrip -> {
                fragment.context?.let {
                    // Fails when the provider has not been injected yet.
                    fragment.legacyChatTicketProvider
                    // The result returns through the fragment's activityResultLauncher, not
                    // through this class.
                    fragment.activityResultLauncher.launch(Intent(it, BindTripActivity::class.java))
                }
            }
            is ChatTicketEffect.ClearInput -> {
                // Clears the existing Editable in place; a null text leaves nothing to clear.
                (fragment.viewBinding.bar as ChatInputPanel).binding.messageInput.text?.clear()
            }
            is ChatTicketEffect.ShowMessage -> {
                fragment.hostSupportActivity?.showMessage(value.message)
            }
            is ChatTicketEffect.OpenMessageInteraction -> {
                val message = value.message
                fragment.findNavController().navigate(
                    R.id.nav_action_ticket_message_interaction,
                    MessageInteractionArgs(message.id, message.ticketId, message.text, message.date, message.isOutgoing).toBundle()
                )
            }
            is ChatTicketEffect.ScrollToMessage -> {
                // The rows are diffed in off the main thread: a scroll to a row the adapter doesn't hold yet stops short
                // of it (the reply just sent stays below the fold), so it waits until the list that holds the row is shown.
                val differ = fragment.messageAdapter.differ
                if (value.index >= differ.currentList.size) suspendCancellableCoroutine<Unit> { waiting ->
                    differ.addListListener(object : AsyncListDiffer.ListListener<Any> {
                        override fun onCurrentListChanged(previous: List<Any>, current: List<Any>) {
                            if (value.index >= current.size) return
                            differ.removeListListener(this)
                            waiting.resume(Unit)
                        }
                    })
                }
                // A smooth scroll animates through the rows in between, while scrollToPosition
                // jumps straight to index.
                if (value.smooth) {
                    fragment.viewBinding.list.smoothScrollToPosition(value.index)
                } else {
                    fragment.viewBinding.list.scrollToPosition(value.index)
                }
            }
        }
    }

    suspend operator fun invoke(value: List<ChatMessageVisual>) {
        // An empty list is ignored, so the adapter keeps its last non-empty contents and is not
        // cleared.
        if (value.isEmpty()) {
            return
        }
        // ChatTicketCallback with index 0 is passed as submitList's commit callback, which runs
        // once the new list is applied.
        fragment.messageAdapter.submitList(value, ChatTicketCallback(fragment, 0))
    }

    suspend operator fun invoke(value: CoroutineScope) {
        // Each collector runs in its own coroutine, so one suspended collection does not hold back
        // the others, and all of them stop when the scope is cancelled.
        value.launch(
            block = ChatTicketStateCollector(fragment, null, 0) as suspend CoroutineScope.() -> Unit
        )
        value.launch(
            block = ChatTicketStateCollector(fragment, null, 1) as suspend CoroutineScope.() -> Unit
        )
        value.launch(
            block = ChatTicketStateCollector(fragment, null, 2) as suspend CoroutineScope.() -> Unit
        )
        value.launch(
            block = ChatTicketStateCollector(fragment, null, 3) as suspend CoroutineScope.() -> Unit
        )
    }

    suspend operator fun invoke(value: AttachedTripData) {
        // Only the trip info is forwarded, and the second argument is always null.
        (fragment.viewBinding.trip as AttachedTripPanel).setData(value, null)
    }

    /** As the collector of ChatTicketStateCollector's flows: each value goes to the overload of its type. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (value) {
            is ChatTicketState -> invoke(value)
            is ChatTicketEffect -> invoke(value)
            // The ticket's date (ChatTicketViewModelTask 3) shows as the app writes times.
            is ShortTripData -> invoke(ShortTripData(value.title, formatServerTime(fragment.requireContext(), value.subtitle)))
            is AttachedTripData -> invoke(value)
            is List<*> -> invoke(value as List<ChatMessageVisual>)
            is CoroutineScope -> invoke(value)
        }
    }
}
