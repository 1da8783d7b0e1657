/*
 * Holds a chat message whose fields map to snake_case keys through i57; each field defaults to
 * null, so missing keys leave it null.
 */
package unnamed

internal data class ChatMessageDto(
    @i57("id")
    val id: Long? = null,
    @i57("is_incoming")
    val isIncoming: Boolean? = null,
    @i57("author_name")
    val authorName: String? = null,
    @i57("type")
    val type: String? = null,
    @i57("is_new")
    val isNew: Boolean? = null,
    @i57("time")
    val time: String? = null,
    @i57("body")
    val body: MessageBody? = null,
) {
    companion object {
        /**
         * Returns a copy marked not new and leaves the original unchanged.
         */
        fun copyMarkedOld(it: ChatMessageDto) = it.copy(isNew = false)
    }
}
