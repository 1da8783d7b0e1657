package unnamed

/**
 * Equality and copy cover every field, including both locale lists.
 */
data class Settings(
    val defaultLocale: AppLocale,
    val locales: List<AppLocale>,
    val suggestedLocales: List<AppLocale>,
    val markerGravityRadius: Int,
    val highlightMapObjects: Boolean,
    val suggestAddress: SuggestAddressMode,
    val nearMapObjectRadius: Int,
    val arrivalDriverTimeLimit: Int,
    // Review reasons (key, text) offered after a like or a dislike (ReviewTripActivity)
    val likeReasons: List<OptionKeyValue>? = null,
    val dislikeReasons: List<OptionKeyValue>? = null
)
