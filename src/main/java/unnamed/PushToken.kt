package unnamed

/** This device's push (FCM) registration token. */
data class PushToken(val token: String)
