package unnamed

/**
 * DTO для feedback.
 */
internal class FeedbackDto(
    id: Long,
    like: Boolean,
    keys: Set<String>?,
    comment: String?
) {
    @JsonName("comment")
    private var comment: String? = comment
    @JsonName("id")
    private var id: Long? = id
    @JsonName("like")
    private var like: String = if (like) "1" else "0"
    @JsonName("keys")
    private var keys: String = keys?.joinToString() ?: ""
}
