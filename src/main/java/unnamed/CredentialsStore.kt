package unnamed

import unnamed.User as UserCredentials
import unnamed.UserLocation as City

class CredentialsStore(
    lazyPreferences: LocationSource
) {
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
                GsonHelper.gson.fromJson<City>(cityJson, CityTypeToken().type)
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

    class CityState(val city: City?)
}
