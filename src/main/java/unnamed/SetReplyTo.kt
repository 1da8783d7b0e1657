package unnamed

/**
 * Message chosen as the reply target.
 *
 * id — message ID
 * name — display name of the sender
 * message — preview text
 */
data class SetReplyTo(
    val id: Long,
    val name: String,
    val message: String
) : ReplyEvent
