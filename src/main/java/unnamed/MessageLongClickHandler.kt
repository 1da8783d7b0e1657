package unnamed

/** What a long press on a chat message reports (ViewTypeAdapter's message holders, by message id). */
fun interface MessageLongClickHandler {
    fun onMessageLongClick(messageId: String)
}
