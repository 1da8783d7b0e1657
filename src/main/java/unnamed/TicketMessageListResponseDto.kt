/*
 * Holds a ticket's message thread as Gson reads it by the SerializedName keys, with the footer and
 * flags as nested classes; every field is nullable, so a key the answer omits reads as null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** The answer of api/{city}/v1/ticket/{id}/messages: the thread, its footer and its flags ("1" is set). */
class TicketMessageListResponseDto : ApiResponseBase() {
    @SerializedName("Success") val success: Boolean? = null
    @SerializedName("Footer") val footer: Footer? = null
    @SerializedName("Flags") val flags: Flags? = null
    @SerializedName("Messages") val messages: List<TicketMessage2>? = null

    class Footer(
        @SerializedName("Title") val title: String? = null,
        @SerializedName("Text") val text: String? = null,
        @SerializedName("Hashtags") val hashtags: List<String>? = null,
        @SerializedName("Tips") val tips: List<String>? = null,
    )

    /**
     * Each flag is kept as text rather than a Boolean, so readers compare the string itself.
     */
    class Flags(
        @SerializedName("AddressChangeAvailable") val addressChangeAvailable: String? = null,
        @SerializedName("Penalty") val penalty: String? = null,
        @SerializedName("CanRating") val canRating: String? = null,
        @SerializedName("CanComment") val canComment: String? = null,
    )
}
