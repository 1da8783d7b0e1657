/*
 * JSON-mapped reply reference with id, sender name and text, all optional and null by default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

public data class TicketReplyToDto(
    @field:SerializedName("id")
    public val id: Long? = null,
    @field:SerializedName("senderName")
    public val senderName: String? = null,
    @field:SerializedName("text")
    public val text: String? = null,
)
