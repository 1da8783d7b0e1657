/*
 * Input mode for replying that holds a message id, a name and the message text.
 */
package unnamed

data class Reply(
    val messageId: Long,
    val name: String,
    val message: String
): InputMode
