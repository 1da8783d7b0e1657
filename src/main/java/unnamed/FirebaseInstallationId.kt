package unnamed

/**
 * Data class for mapping Firebase installation id and auth token.
 */
data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
