/*
 * Holds the server's JSON answer to a sign-in code request as Gson maps it by the SerializedName
 * keys. Fields missing from the JSON stay null. Gson skips the @Transient httpCode, so it stays
 * null until withHttpCode attaches the HTTP status after parsing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** Answer to a sign-in code request; httpCode is the response's HTTP code, not a JSON field. */
data class OrderParamsResponseDto(
    @SerializedName("IsConfirmed")
    val isConfirmed: Boolean? = null,
    @SerializedName("IsRequired")
    val isRequired: Boolean? = null,
    @SerializedName("Status")
    val status: String? = null,
    @SerializedName("Attempts")
    val attempts: Int? = null,
    @SerializedName("Timeout")
    val timeout: Int? = null,
    @SerializedName("Message")
    val message: String? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Url")
    val url: String? = null,
    @SerializedName("Text")
    val text: String? = null,
    @Transient
    val httpCode: Int? = null,
    @SerializedName("AuthKey")
    val authKey: String? = null,
    @SerializedName("Id")
    val id: String? = null,
    @SerializedName("CodeLength")
    val codeLength: Int? = null,
) {
    /**
     * Returns a copy with only httpCode changed and every parsed field kept; for example,
     * withHttpCode(200) on a parsed answer keeps status and message and sets httpCode to 200.
     */
    fun withHttpCode(code: Int): OrderParamsResponseDto = copy(httpCode = code)
}
