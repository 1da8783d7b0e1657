/*
 * Holds a list of live chat messages and an anchor id, both null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LivechatMessageListDto(
    @SerializedName("messages")
    val messages: List<FeedbackItem>? = null,

    @SerializedName("nextAnchorMessageId")
    private val nextAnchorMessageId: Long? = null
)
