package unnamed

// Endpoint paths and headers of the sign-in API (AuthApiClient); paths are relative to the
// resolved host and formatted with the AuthCodeType's value where they hold %s.

/** Checks a sign-in code (POST phone, type, code, udid). */
object SmsConfig {
    const val PATH = "api/v1/auth/%s/confirm"
    val HEADERS: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Asks for a sign-in code to be sent by the given channel (POST AuthCodeRequestDto). */
object OrderConfig {
    const val PATH = "api/v1/auth/%s/request"
    val HEADERS: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Reads the session an auth key stands for (GET authKey). */
object AuthKeyConfig {
    const val PATH = "api/v1/auth/key"
    val HEADERS: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Sign-in by an outgoing call from the rider's phone (GET phone). */
object CallConfig {
    const val PATH = "api/v1/auth/outgoingcall"
    val HEADERS: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Confirms a Mobile ID sign-in request (GET phone, auth-req-id). */
object HostConfig {
    const val PATH = "api/v1/auth/mobileid/confirm"
    val HEADERS: Map<String, String> = mapOf("Accept" to "application/json")
}
