package unnamed

/**
 * Immutable value pairing a url and appId with an isDeeplink flag.
 */
data class UpdateUrl(
    val url: String,
    val appId: String,
    val isDeeplink: Boolean,
)
