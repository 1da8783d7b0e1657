package unnamed

/** The captcha challenge type AltchaChallengeHandler (SP 334) is bound as. */
interface WebCaptchaChallenge {
    /** shows the challenge [altchaConfig] over the activity [dialogWindowRef] holds; the token, or an exception. */
    suspend fun showCaptcha(altchaConfig: String, dialogWindowRef: java.lang.ref.WeakReference<*>?): Any?
}
