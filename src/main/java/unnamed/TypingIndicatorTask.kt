/*
 * Runs one of two modes against a DriverChatViewModel: a loop that posts a typing update for the
 * current trip at the configured refresh interval, or a single call that sends a typing event for
 * non-blank text.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.TypingSettings as TripsResult
import unnamed.TypingChatModel as DriverChatViewModel

class TypingIndicatorTask(
    val mode: Int,
    val config: TripsResult,
    val viewModel: DriverChatViewModel
) {
    suspend operator fun invoke(arg: Any?) {
        if (mode == 0) {
            // startTypingLoop
            val scope = arg as CoroutineScope
            while (scope.isActive) {
                delay(config.refreshIntervalSeconds.toDuration(DurationUnit.SECONDS))
                viewModel.repositories.state.updateTyping(viewModel.getTripId())
            }
        } else {
            // sendTyping
            val text = arg as String?
            val shouldSend = text != null && text.isNotBlank()
            if (shouldSend) {
                val chatController = viewModel.chatController
                val payload = TripIdPayload(viewModel.getTripId())
                // The event is sent in its own launched job, so the wait below does not depend on
                // it.
                chatController.launch {
                    chatController.sendEvent(ChatEventType.TypingEvent, payload)
                }
            }
            // Every call in this mode suspends for the timeout, even when nothing was sent.
            delay(config.config.timeoutSeconds.toDuration(DurationUnit.SECONDS))
        }
    }
}

/*
 * The task's names, in their plainest form (nothing in the tree holds them: the built TripsResult is an
 * order's status, the built DriverChatViewModel keeps its repositories private and holds no chat controller): the
 * typing settings (the refresh interval of mode 0's loop, the timeout of mode 1's wait), and a chat model whose
 * typing state takes an update per trip and whose controller sends chat events in its own scope.
 */
interface TypingSettings {
    val refreshIntervalSeconds: Long
    val config: Config

    interface Config {
        val timeoutSeconds: Long
    }
}

interface TypingChatModel {
    val repositories: Repositories
    val chatController: ChatEventSender
    fun getTripId(): Long

    interface Repositories {
        val state: TypingState
    }

    fun interface TypingState {
        suspend fun updateTyping(tripId: Long)
    }
}

interface ChatEventSender : CoroutineScope {
    suspend fun sendEvent(type: ChatEventType, payload: TripIdPayload)
}

data class TripIdPayload(val tripId: Long)
