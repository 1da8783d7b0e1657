package unnamed

/**
 * A string system parameter by key (LogoImageVIew calls it its GetStringSystemParameterUseCase;
 * GooglePayChecker reads the Google Pay gateway settings through it). The graph's config readers
 * (activityRouterProvider = SP 122) implement it.
 */
interface ActivityRouter {
    fun getRemoteValue(key: String): String?
}

/** The parameter's text, empty when the key is unset. */
fun String?.textOrEmpty(): String = orEmpty()
