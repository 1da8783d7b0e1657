package unnamed

/**
 * A button of a notification or dialogue message: its [text], the [callbackId] it reports, whether
 * a tap posts feedback, the [url] it opens and whether it closes the dialogue.
 */
data class MessageButton(
    val text: String?,
    val callbackId: String?,
    val shouldPostFeedback: Int?,
    val url: String?,
    val closesDialog: Int?,
)
