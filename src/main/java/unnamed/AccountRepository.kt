package unnamed

import java.util.Locale

/**
 * The app's language setting (SP id 33), kept in the app preferences (SP id 34) under
 * [LANGUAGE_KEY]; read once and again on refresh().
 */
class AccountRepository(private val preferences: LocationSource) : PreferencesStore {
    @Volatile private var loaded = false
    @Volatile private var language: String? = null

    fun ensureLoaded() {
        if (!loaded) refresh()
    }

    override fun refresh() {
        language = (preferences.value as DeepLinkStore).values[LANGUAGE_KEY] as String?
        loaded = true
    }

    override fun getLocale(): String? {
        ensureLoaded()
        return language
    }

    /** The chosen language as a Locale; the system's when none is set. */
    val localeInfo: Locale
        get() = getLocale()?.takeIf { it.isNotEmpty() }?.let(Locale::forLanguageTag) ?: Locale.getDefault()

    companion object {
        const val LANGUAGE_KEY = "language"
    }
}
