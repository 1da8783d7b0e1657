package unnamed

/** The captcha challenge type AltchaChallengeHandler (SP 334) is bound as. */
interface WebCaptchaChallenge
