/*
 * JSON-mapped reply reference with id, sender name and text, all optional and null by default.
 */
package unnamed

public data class TicketReplyToDto(
    @field:JsonName("id")
    public val id: Long? = null,
    @field:JsonName("senderName")
    public val senderName: String? = null,
    @field:JsonName("text")
    public val text: String? = null,
)
