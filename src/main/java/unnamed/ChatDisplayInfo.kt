package unnamed

/** Three optional strings as the backend sends them (CommonUtils2.withEmptyDefaults). */
data class StringTripleDto(val first: String?, val second: String?, val third: String?)

data class DefaultedStrings(val first: String, val second: String, val third: String)

/** A chat's count and two messages as the backend sends them (CommonUtils2.toDisplayInfo). */
data class ChatDisplayInfoDto(val count: Int?, val primary: ChatMessageDto?, val secondary: ChatMessageDto?)

/** The message as the chat keeps it. */
typealias ChatMessage = ChatMessage2

fun ChatMessageDto.toChatMessage(): ChatMessage =
    ChatMessage2(id ?: 0L, isIncoming ?: false, authorName.orEmpty(), type.orEmpty(), isNew ?: false, time.orEmpty(), body)

data class ChatDisplayInfo(val count: Int, val primary: ChatMessage, val secondary: ChatMessage)

/** A trip's status as CommonUtils2.buildItemsForList reads it. */
typealias TripUi = OrderStatus

/** CommonUtils2.SHARED_HOLDER. */
class SharedHolder(val kind: Int)
