package unnamed

/**
 * The signed-in user's login data as the user flow last gave it (SwitchingProvider id 345, which
 * keeps it filled). Screens read it as legacyLoginDataHolder, and as FeatureFlags: the account's
 * switches come from the login data's server config.
 */
class LegacyLoginDataHolder : FeatureFlags {
    @Volatile
    var loginData: LoginData? = null

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        loginData?.config?.getBoolean(key, defaultValue) ?: defaultValue
}
