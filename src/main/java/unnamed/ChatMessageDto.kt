/*
 * Holds a chat message whose fields map to snake_case keys through SerializedName; each field defaults to
 * null, so missing keys leave it null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChatMessageDto(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("is_incoming")
    val isIncoming: Boolean? = null,
    @SerializedName("author_name")
    val authorName: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("is_new")
    val isNew: Boolean? = null,
    @SerializedName("time")
    val time: String? = null,
    @SerializedName("body")
    val body: MessageBody? = null,
) {
    companion object {
        /**
         * Returns a copy marked not new and leaves the original unchanged.
         */
        fun copyMarkedOld(it: ChatMessageDto) = it.copy(isNew = false)
    }
}
