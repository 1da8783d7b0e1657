package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The driver chat's loaded messages (SP id 249); ChatMessagesLoader and ChatHistoryLoader share it. */
class ChatState {
    val messages = MutableStateFlow<List<PushPayload>>(emptyList())
}
