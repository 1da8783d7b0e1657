package unnamed

/**
 * Both fields default to null, so payloads missing either key still map.
 */
data class LivechatActionDto(
    @i57("id") val id: Int? = null,
    @i57("label") val label: String? = null
)
