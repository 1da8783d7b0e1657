package unnamed

/**
 * The signed-in user's login data as the user flow last gave it (SwitchingProvider id 345, which
 * keeps it filled from the Hello answer). Screens read it as legacyLoginDataHolder, and as
 * FeatureFlags: the Hello answer carries no switches, so each key keeps the caller's default.
 */
class LegacyLoginDataHolder : FeatureFlags {
    @Volatile
    var loginData: TimeValue? = null

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = defaultValue
}
