package unnamed

/**
 * All fields are optional and stay null when absent.
 */
data class SuggestAddressParamsDto(
        @i57("PermissibleRadius") val permissibleRadius: Int? = null,
        @i57("TimeWindow")val timeWindow: Int? = null,
        @i57("DistanceWindow")val distanceWindow: Int? = null
)
