package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * What ChatSyncUseCase merges a chat update into (written from its lines): the order chats' unread counts by chat
 * (the order's id), and each chat's messages, newest batch first, one state a chat and one map of all.
 */

/** The unread count of each order chat the last update named. */
class ChatFlagsStore {
    val state = ChatStoreState<Map<Long, Int>>()
}

/** The messages of each order chat the updates brought. */
class ChatCache {
    val chatMessageStates = HashMap<Long, MutableStateFlow<List<ChatShortMessageDto>>>()
    val messagesByChat = MutableStateFlow<Map<Long, List<ChatShortMessageDto>>>(emptyMap())
}

fun createState(value: List<ChatShortMessageDto>) = MutableStateFlow(value)

fun <T> observeState(state: ChatStoreState<T>): Flow<T?> = state.value

/** An update's chat is an order chat: its id is the order's, its flag the unread count. */
val ChatNotReadMessageCountDto.chatId: Long? get() = orderId
val ChatNotReadMessageCountDto.flag: Int? get() = notReadMessagesCount
val ChatShortMessageDto.chatId: Long? get() = orderId
