package unnamed

/** What a trip chat message says (ChatMessageUi.data; the message holders show [text]). */
data class ChatMessageData(val text: String)
