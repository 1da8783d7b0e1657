/*
 * Carries an auth-code confirmation outcome; httpCode and message may be null.
 */
package unnamed

data class ConfirmAuthCodeResult(
    val httpCode: Int?,
    val success: Boolean,
    val resetTimer: Boolean,
    val message: String?
)
