package unnamed

/** Holds the preference store the sign-in settings (pin, skip_pin, use_biometrics) live in (RemoteDataSource kind 1). */
interface SettingsStore {
    val preferences: DeepLinkStore

    /** The same store as a call (ApiClient2.setBiometricsEnabled). */
    fun preferences(): DeepLinkStore = preferences
}
