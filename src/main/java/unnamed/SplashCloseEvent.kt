package unnamed

/** The splash's connection dialog answered with close (the splash closes). */
object SplashCloseEvent : AnalyticsEvent("bNotification", mapOf("code" to "ping_redirect_error", "button" to "close"))
