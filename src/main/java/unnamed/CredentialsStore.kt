package unnamed

import unnamed.User as UserCredentials

class CredentialsStore(
    lazyPreferences: LocationSource
) : SettingsStore {
    val lazyPreferences: Lazy<Any?> = lazyPreferences

    /**
     * Missing keys fall back to an empty string, 0 or false. A stored value of another type makes
     * its cast throw ClassCastException.
     */
    suspend fun loadCredentials(): UserCredentials {
        val settings = (lazyPreferences.value as CredentialsPreferences).preferences()
        val settingsMap = settings.values
        val phone = (settingsMap["phone"] ?: "") as String
        val idPhone = (settingsMap["id_phone"] ?: 0L) as Long
        val authKey = (settingsMap["authKey"] ?: "") as String
        val callCentre = (settingsMap["call_centre"] ?: "") as String
        val cityJson = (settingsMap["city"] ?: "") as String
        val credentials = DeviceCredentials(
            phone = phone,
            idPhone = idPhone,
            authKey = authKey,
            callCentre = callCentre,
            // A city that cannot be parsed is logged and left out.
            city = runCatching {
                GsonHelper.gson.fromJson<UserLocation>(cityJson, CityTypeToken().type)
            }.onFailure {
                GsonHelper.logError(it)
            }.getOrNull(),
            pin = (settingsMap["pin"] ?: "") as String,
            skipPin = (settingsMap["skip_pin"] ?: false) as Boolean,
            useBiometrics = (settingsMap["use_biometrics"] ?: false) as Boolean
        )
        return credentials.toDomain()
    }

    fun getCredentials(): UserCredentials =
        (lazyPreferences.value as CredentialsPreferences).readCredentials().toDomain()

    /** The stored user under the name its readers use (CityResolver, FavoritesAdapter, TaxiApiGateway ...). */
    fun getSettings(): UserCredentials = getCredentials()

    /** The stored user's city (OrderViewModel.updatePaymentCards: currentState().city). */
    fun currentState() = CityState(getCredentials().location)

    class CityState(val city: UserLocation?)

    // inferred: the sign-out the PIN lock makes (SyncPrefsContinuation): the
    // stored phone, key and phone id are replaced ("", "", -1 sign the rider out); [reason] says why
    // ("auto": the app did it), which nothing stores.
    fun clear(phone: String, authKey: String, idPhone: Long, reason: String) {
        val preferences = (lazyPreferences.value as CredentialsPreferences).preferences()
        preferences.put(PreferenceKey("phone"), phone)
        preferences.put(PreferenceKey("authKey"), authKey)
        preferences.put(PreferenceKey("id_phone"), idPhone)
    }

    // the sign-in settings' store (pin, skip_pin, use_biometrics) as ApiClient2 writes them.
    override val preferences: DeepLinkStore get() = (lazyPreferences.value as CredentialsPreferences).preferences()

    // the stored user as the main screen's sign-in step reads it (SuspendActionLambda 3).
    suspend fun loadSettings(): UserCredentials = loadCredentials()
}
