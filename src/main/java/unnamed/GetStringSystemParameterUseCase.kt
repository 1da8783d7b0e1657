package unnamed

/**
 * A text system parameter from the remote configuration (SearchJointTripFragment's logo url,
 * SHARED_INTERCITY_SEARCH_LOGO_URL), as GetDoubleSystemParameterUseCase reads a number; null when unset.
 */
class GetStringSystemParameterUseCase(private val config: RemoteConfig) {
    fun execute(key: String): String? = config.values[key] as? String
}
