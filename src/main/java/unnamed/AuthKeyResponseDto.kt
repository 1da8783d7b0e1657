package unnamed

import com.google.gson.annotations.SerializedName

/** Answer to an auth key look-up; httpCode is the response's HTTP code, not a JSON field. */
data class AuthKeyResponseDto(
    @SerializedName("ResultCode")
    val resultCode: String? = null,
    @SerializedName("AuthKey")
    val authKey: String? = null,
    @Transient
    val httpCode: Int? = null,
    @SerializedName("Message")
    val message: String? = null,
    @SerializedName("Timeout")
    val timeout: Int? = null,
) {
    fun withHttpCode(code: Int): AuthKeyResponseDto = copy(httpCode = code)
}
