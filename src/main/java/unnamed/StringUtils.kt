package unnamed

/** Text helpers of the config readers (BankCardSuggestionHelper). */
object StringUtils {
    /** A config value ready to parse: a blank or missing value is none. */
    fun normalize(value: String?): String? = value?.takeIf { it.isNotBlank() }

    /** A base URL and a path joined by one '/' (CoroutineTripLoader 2). */
    fun joinPath(base: String?, path: String?): String = base.orEmpty().trimEnd('/') + "/" + path.orEmpty().trimStart('/')
}
