package unnamed

import com.google.gson.annotations.SerializedName

/** Answer to a sign-in code check; httpCode is the response's HTTP code, not a JSON field. */
data class ConfirmAuthCodeResponseDto(
    @SerializedName("Success")
    val success: Boolean? = null,
    @SerializedName("ResetTimer")
    val resetTimer: Boolean? = null,
    @SerializedName("Message")
    val message: String? = null,
    @Transient
    val httpCode: Int? = null,
) {
    fun withHttpCode(code: Int): ConfirmAuthCodeResponseDto = copy(httpCode = code)
}
