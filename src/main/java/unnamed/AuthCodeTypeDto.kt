/*
 * Gson model of one way to deliver an authorization code; every field is nullable, so a key
 * missing from the JSON simply leaves that field null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AuthCodeTypeDto(

    @SerializedName("IsDefault")
    val isDefault: Boolean?,

    @SerializedName("IsVisible")
    val isVisible: Boolean?,

    @SerializedName("Type")
    val type: AuthCodeType?,

    @SerializedName("Name")
    val name: String?,

    @SerializedName("ExtendedParameters")
    val extendedParameters: ExtendedParameters?
) {

    /**
     * Gson matches constants by their SerializedName strings, so a wire value such as tg becomes
     * Telegram and an unrecognized string yields a null type; value repeats the same string.
     */
    enum class AuthCodeType(val value: String) {
        @SerializedName("sms")
        Sms("sms"),

        @SerializedName("voicecall")
        VoiceCall("voicecall"),

        @SerializedName("droppedcall")
        DroppedCall("droppedcall"),

        @SerializedName("firebase")
        Firebase("firebase"),

        @SerializedName("whatsapp")
        WhatsApp("whatsapp"),

        @SerializedName("tg")
        Telegram("tg"),

        @SerializedName("mobileid")
        MobileId("mobileid"),

        @SerializedName("outgoingcall")
        OutgoingCall("outgoingcall"),

        @SerializedName("zalo")
        Zalo("zalo");
    }
}
