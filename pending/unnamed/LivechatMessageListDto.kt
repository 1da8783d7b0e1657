/*
 * Holds a list of live chat messages and an anchor id, both null when absent.
 */
package unnamed

data class LivechatMessageListDto(
    @i57("messages")
    val messages: List<FeedbackItem>? = null,

    @i57("nextAnchorMessageId")
    private val nextAnchorMessageId: Long? = null
)
