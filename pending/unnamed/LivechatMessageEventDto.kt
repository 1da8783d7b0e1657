package unnamed

/**
 * Every field defaults to null, so a missing key yields null.
 */
data class LivechatMessageEventDto(
    @i57("ChatId") val chatId: Long? = null,
    @i57("Message") val message: FeedbackItem? = null,
    @i57("Sender") val sender: LivechatSenderDto? = null,
)
