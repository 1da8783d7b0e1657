package unnamed

/** The splash's connection dialog answered with retry. */
object SplashRetryEvent : AnalyticsEvent("bNotification", mapOf("code" to "ping_redirect_error", "button" to "retry"))
