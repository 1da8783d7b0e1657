package unnamed

/**
 * Answer to a sign-in code check (AuthRequester.requestAuth): whether the code was accepted,
 * whether the resend timer starts over, and the server's message.
 */
data class AuthStatus(
    val httpCode: Int?,
    val success: Boolean,
    val resetTimer: Boolean,
    val message: String?,
)
