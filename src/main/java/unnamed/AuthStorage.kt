/*
 * Keeps the session in key-value stores reached through four wrapped sources. loadSession reads
 * the plain preferences' cache and uses defaults for missing values. saveSession writes the core
 * fields back there, and storeSessionSuspend writes the same fields to the secure store.
 * savePhoneForRegion keeps per-country phone and auth key copies in the fallback preferences,
 * gated by two feature flags.
 */
package unnamed

import java.util.Locale
import unnamed.PreferenceKey as LongKey
import unnamed.PreferenceKey as StringKey
import unnamed.LocationTypeToken as CityInfoTypeToken
import unnamed.UserLocation as CityInfo
import unnamed.DebugSettings
import unnamed.AnalyticsStorage

/**
 * Reads and writes the signed-in session in the local key-value stores.
 */
class AuthStorage(
    featureFlags: LocationSource,
    secureStorage: LocationSource,
    preferences: LocationSource,
    fallbackPreferences: LocationSource,
) : CredentialsPreferences {
    /**
     * Each source is read on first use; the methods below read them through
     * value and cast to the expected store type.
     */
    val featureFlags = LazyFactory.create { featureFlags.get() }
    val secureStorage = LazyFactory.create { secureStorage.get() }
    val preferences = LazyFactory.create { preferences.get() }
    val fallbackPreferences = LazyFactory.create { fallbackPreferences.get() }

    fun loadSession(): User {
        val store = prefs()
        val values = store.cache
        // Missing keys fall back to empty, zero or false defaults, but a present value of another
        // type makes the cast throw ClassCastException.
        val phone = (values["phone"] ?: "") as String
        val idPhone = (values["id_phone"] ?: 0L) as Long
        val authKey = (values["authKey"] ?: "") as String
        val callCentre = (values["call_centre"] ?: "") as String
        val cityJson = (values["city"] ?: "") as String
        // a city that cannot be parsed is reported and read as absent
        val cityResult = runCatching { GsonHelper.gson.fromJson<CityInfo?>(cityJson, CityInfoTypeToken().type) }
        cityResult.exceptionOrNull()?.let { GsonHelper.logError(it) }
        val city = cityResult.getOrNull()
        val pin = (values["pin"] ?: "") as String
        val skipPin = (values["skip_pin"] ?: false) as Boolean
        val useBiometrics = (values["use_biometrics"] ?: false) as Boolean
        // pin, skip_pin and use_biometrics are read here but never written by this class.
        return User(phone, idPhone, authKey, callCentre, city, pin, skipPin, useBiometrics)
    }

    fun prefs(): DeepLinkStore = preferences.value as DeepLinkStore

    /** The stores under the names CredentialsStore reads them by. */
    override fun preferences(): DeepLinkStore = prefs()

    override fun readCredentials(): DeviceCredentials = loadSession().let {
        DeviceCredentials(it.phone, it.idPhone, it.authKey, it.callCentre, it.location, it.pin, it.skipPin, it.useBiometrics)
    }

    /**
     * A null session writes empty strings and 0 for the core fields, and whatever toJson returns
     * for a null city.
     */
    fun saveSession(session: User?) {
        prefs().run {
            put(StringKey("phone"), session?.phone.orEmpty())
            put(LongKey("id_phone"), session?.idPhone ?: 0L)
            put(StringKey("authKey"), session?.authKey.orEmpty())
            put(StringKey("call_centre"), session?.callCentre.orEmpty())
            put(StringKey("city"), GsonHelper.toJson(session?.location))
        }
    }

    /**
     * Stores the phone and auth key under keys suffixed with the upper-cased country code,
     * or removes them when either value is blank.
     */
    fun savePhoneForRegion(
        phone: String?,
        countryCode: String?,
        authKey: String?,
    ) {
        (fallbackPreferences.value as DeepLinkStore).run {
            if (!countryCode.isNullOrBlank()) {
                val singleRegion = (featureFlags.value as DebugSettings).isEnabled(SingleRegionFlag) == true
                val multiRegion = (featureFlags.value as DebugSettings).isEnabled(MultiRegionFlag) == true
                // The copy is kept unless the single-region flag is on and the multi-region flag
                // is off; a null flag result counts as off. For example, countryCode "ru" with
                // both values present writes phone_RU and authKey_RU.
                if (!singleRegion || multiRegion) {
                    val region = countryCode.uppercase(Locale.ROOT)
                    if (!phone.isNullOrBlank() && !authKey.isNullOrBlank()) {
                        put(StringKey("phone_$region"), phone)
                        put(StringKey("authKey_$region"), authKey)
                    } else {
                        remove("phone_$region")
                        remove("authKey_$region")
                    }
                }
            }
        }
    }

    /**
     * Writes the same five fields as saveSession, but to the secure store and from a suspend
     * function.
     */
    suspend fun storeSessionSuspend(session: User?) {
        (secureStorage.value as AnalyticsStorage).run {
            put(StringKey("phone"), session?.phone.orEmpty())
            put(LongKey("id_phone"), session?.idPhone ?: 0L)
            put(StringKey("authKey"), session?.authKey.orEmpty())
            put(StringKey("call_centre"), session?.callCentre.orEmpty())
            put(StringKey("city"), GsonHelper.toJson(session?.location))
        }
    }
}
