package unnamed

/**
 * One answer of the unbind-card poll: the row text, and the rationale that the rationale screen
 * shows for it (blank: choosing it ends the poll at once); showMainButton offers the way back.
 */
data class PollAnswerUi(
    val id: String,
    @JvmField val text: String,
    val rationale: String,
    val showMainButton: Boolean,
) {
    /** The rationale as the rationale screen's subtitle. */
    val description: String get() = rationale
}

/** The poll's click handler (ActionHandler 16) names the answer so. */
typealias PollReason = PollAnswerUi
