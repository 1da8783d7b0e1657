package unnamed

/**
 * The answer to a code request as the code step shows it (PhoneAuthViewModel.methodInfo): the auth
 * key the session will stand under, the channel the server used, its message, the code length and
 * resend timeout, the result code, and whether the message is all the step shows.
 */
data class AuthKeyInfo(
    val authKey: String?,
    val methodType: AuthCodeTypeDto.AuthCodeType?,
    val message: String?,
    val codeLength: Int?,
    val resultCode: String?,
    val messageOnly: Boolean?,
    val timeout: Int?,
) {
    fun timeoutSeconds(): Int? = timeout
}
