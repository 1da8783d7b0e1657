package unnamed

import java.util.Locale

/**
 * The app's language setting (SP id 33), kept in the app preferences (SP id 34) under
 * [LANGUAGE_KEY]; read once and again on refresh(). The splash and preferences screens apply the
 * language screen's choice through it (their locale manager).
 */
class AccountRepository(private val preferences: LocationSource, private val deviceInfo: LocationSource? = null) : PreferencesStore {
    @Volatile private var loaded = false
    @Volatile private var language: String? = null

    /** The app preferences it keeps the language in (LinkHandler writes the link's user there). */
    fun store() = preferences.value as DeepLinkStore

    override fun ensureLoaded() {
        if (!loaded) refresh()
    }

    override fun refresh() {
        language = (preferences.value as DeepLinkStore).values[LANGUAGE_KEY] as String?
        loaded = true
        rememberDeviceId()
    }

    /** Keeps the device's id (DeviceInfo, SP 8: the Android id) under [DEVICE_ID_KEY] once it is known (inferred). */
    private fun rememberDeviceId() {
        val store = preferences.value as DeepLinkStore
        if (store.values[DEVICE_ID_KEY] != null) return
        val id = (deviceInfo?.value as SessionInfo2?)?.deviceId() ?: return
        store.put(PreferenceKey(DEVICE_ID_KEY), id)
    }

    override fun getLocale(): String? {
        ensureLoaded()
        return language
    }

    /** The language last chosen on the language screen in this run (null: none chosen yet). */
    @Volatile var selectedLanguage: AppLocale? = null
        private set

    /**
     * Saves [locale] as the app's language: its tag (language, then country when it has one) under
     * [LANGUAGE_KEY], which getLocale() and the screens started afterwards read.
     */
    fun applyLanguage(locale: AppLocale) {
        val tag = if (locale.countryCode.isEmpty()) locale.languageCode else locale.languageCode + "-" + locale.countryCode
        (preferences.value as DeepLinkStore).put(PreferenceKey(LANGUAGE_KEY), tag)
        language = tag
        loaded = true
        selectedLanguage = locale
    }

    /** The chosen language as a Locale; the system's when none is set. */
    val localeInfo: Locale
        get() = getLocale()?.takeIf { it.isNotEmpty() }?.let(Locale::forLanguageTag) ?: Locale.getDefault()

    companion object {
        const val LANGUAGE_KEY = "language"
        const val DEVICE_ID_KEY = "device_id"
    }
}
