/*
 * The Gson body for feedback. like is sent as "1" or "0", and keys as one string joined with ", ",
 * which is empty when keys is null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * DTO для feedback.
 */
internal class FeedbackDto(
    id: Long,
    like: Boolean,
    keys: Set<String>?,
    comment: String?
) {
    @SerializedName("comment")
    private var comment: String? = comment
    @SerializedName("id")
    private var id: Long? = id
    @SerializedName("like")
    private var like: String = if (like) "1" else "0"
    @SerializedName("keys")
    private var keys: String = keys?.joinToString() ?: ""
}
