package unnamed

/**
 * Both style URLs are optional and stay null when absent in JSON.
 */
data class LoginTileSourceInfoDto(
    @JsonName("MapDayStyleUrl")
    val dayStyleUrl: String? = null,
    @JsonName("MapNightStyleUrl")
    val nightStyleUrl: String? = null,
)
