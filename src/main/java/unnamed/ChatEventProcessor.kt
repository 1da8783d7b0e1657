/*
 * Handles chat socket traffic. processMessage acknowledges a message that has an id over the CHAT
 * socket and records the id, so a repeat stops after the acknowledgement; it then dispatches on
 * the event name. The other two methods connect and listen on the same channel.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

class ChatEventProcessor(
    private val viewModel: ChatController
) {
    suspend fun processMessage(receiver: OutgoingMessage) {
        val messageId = receiver.id
        if (messageId != null) {
            val plainText = receiver.event?.let {
                // A serialization failure or a null event gives a null reply body instead of an
                // exception.
                kotlin.runCatching { viewModel.jsonConverter.g(ReplyData(it)) }.getOrNull()
            }
            viewModel.socketClient.value.send("CHAT",
                OutgoingMessage(4, "reply", plainText, messageId)
            )

            // A message that was already handled is only acknowledged.
            val checkRepository = viewModel.checkMessageUseCase.value.repository.value
            // Both store steps suspend on the repository's own dispatcher, so the check finishes
            // before the save begins.
            val handled = withContext(
                checkRepository.dispatcher,
                MessageStoreTask(checkRepository, messageId, null)
            )
            if (handled) return

            val saveRepository = viewModel.saveMessageUseCase.value.repository.value
            withContext(
                saveRepository.dispatcher,
                MessageStoreTask(messageId, saveRepository, null)
            )
        }

        // Messages without an id skip straight here, and events other than these two are ignored.
        when (receiver.event) {
            "UserHasNewMessage" -> {
                viewModel.newMessageUseCase.value.execute()
            }
            "TypingEvent" -> {
                kotlin.runCatching {
                    viewModel.jsonConverter.b(receiver.data, TypeToken.get(TypingPayload::class.java)) as TypingPayload
                }.getOrNull()?.let { payload ->
                    val useCase = viewModel.typingEventUseCase.value
                    val id = payload.id
                    val store = useCase.typingStore.value
                    // Double-checked lookup: the locked re-read ensures that two concurrent first
                    // events for one id share a single flow.
                    val flow = store.flows[id] ?: synchronized(store) {
                        store.flows[id] ?: MutableSharedFlow<Unit>().also { store.flows[id] = it }
                    }
                    // With no replay or buffer, emit suspends until current subscribers take the
                    // value, and returns at once when there are none.
                    flow.emit(Unit)
                }
            }
        }
    }

    suspend fun sendConnection(receiver: ConnectionConfig) {
        viewModel.socketClient.value.connect("CHAT", receiver, viewModel.socketListener.value)
    }

    suspend fun launchChat(receiver: CoroutineScope) {
        viewModel.socketClient.value.listen("CHAT")
        receiver.coroutineContext.ensureActive()
    }
}
