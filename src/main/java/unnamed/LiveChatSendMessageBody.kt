/*
 * Immutable chat request body holding the message text, an optional replyTo id and an optional
 * attachment list, all set once in the constructor.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request body whose JSON names are given by SerializedName. equals and hashCode use all three fields.
 */
class LiveChatSendMessageBody {

    @SerializedName("text")
    private val text: String

    @SerializedName("replyTo")
    private val replyTo: Long?

    @SerializedName("attachments")
    private val attachments: List<LiveChatAttachmentDto>?

    constructor(text: String, replyTo: Long?, attachments: List<LiveChatAttachmentDto>?) {
        this.text = text
        this.replyTo = replyTo
        this.attachments = attachments
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveChatSendMessageBody) return false

        val that = other as LiveChatSendMessageBody?

        if (this.text != that!!.text) return false
        if (this.replyTo != that.replyTo) return false
        // Attachments compare with List equals, element by element and in order, and two null
        // lists are equal.
        if (this.attachments != that.attachments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.text.hashCode()
        // Combines text, replyTo and attachments in that order with multiplier 31, using 0 for
        // null fields; e.g. with both optional fields null the result is 961 times
        // text.hashCode(), matching what equals treats as equal.
        result = 31 * result + if (this.replyTo != null) this.replyTo!!.hashCode() else 0
        result = 31 * result + if (this.attachments != null) this.attachments.hashCode() else 0
        return result
    }

    override fun toString(): String {
        // The printed name is LiveChatSendMessageBodyDto, so logs show that name rather than the
        // class name.
        return "LiveChatSendMessageBodyDto(text=" + this.text + ", replyTo=" + this.replyTo + ", attachments=" + this.attachments + ")"
    }
}
