/*
 * Holds the chat settings answer that Gson reads by the serialized names, with the typing-event
 * timing nested in TypingEvent. Every payload field is nullable and starts as null, so a key
 * absent from the JSON stays null. Equality, hashing and the string form use only the four payload
 * fields, never code or message.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.ApiResponseBase as BaseResponse

/**
 * Passes 0 to the base class; this no-argument constructor leaves code at 0.
 */
class ChatSettingsResponseDto() : BaseResponse(0) {
    @SerializedName("typing_event")
    val typingEvent: TypingEvent? = null

    @SerializedName("request_period")
    val requestPeriod: Int? = null

    @SerializedName("request_period_for_active_chat")
    val requestPeriodForActiveChat: Int? = null

    @SerializedName("last_message_id")
    val lastMessageId: Long? = null

    // the answer's code and message (ChatAuthInteractor), and a bare answer with a code.
    var code: Int = 0
    val message: String? = null

    /**
     * Builds a bare answer carrying only a status code, with every payload field null.
     */
    constructor(code: Int) : this() {
        this.code = code
    }

    /**
     * Because code and message are ignored, two answers with equal payloads but different codes
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatSettingsResponseDto) return false
        if (typingEvent != other.typingEvent) return false
        if (requestPeriod != other.requestPeriod) return false
        if (requestPeriodForActiveChat != other.requestPeriodForActiveChat) return false
        if (lastMessageId != other.lastMessageId) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields as equals with factor 31, counting null as 0. Example:
        // with only lastMessageId = 5 the result is 5, since every earlier term is 0.
        var result = typingEvent?.hashCode() ?: 0
        result = 31 * result + (requestPeriod?.hashCode() ?: 0)
        result = 31 * result + (requestPeriodForActiveChat?.hashCode() ?: 0)
        result = 31 * result + (lastMessageId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatSettingsResponseDto(typingEvent=$typingEvent, requestPeriod=$requestPeriod, requestPeriodForActiveChat=$requestPeriodForActiveChat, lastMessageId=$lastMessageId)"
    }

    class TypingEvent {
        @SerializedName("animation_time")
        val animationTime: Int? = null

        @SerializedName("interval_sending_event")
        val intervalSendingEvent: Int? = null

        /**
         * Both timings are compared, so two events with both values null are equal and both hash
         * to 0.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is
            TypingEvent) return false
            if (animationTime != other.animationTime) return false
            if (intervalSendingEvent != other.intervalSendingEvent) return false
            return true
        }

        override fun hashCode(): Int {
            var result = animationTime?.hashCode() ?: 0
            result = 31 * result + (intervalSendingEvent?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TypingEvent(animationTime=$animationTime, intervalSendingEvent=$intervalSendingEvent)"
        }
    }
}
