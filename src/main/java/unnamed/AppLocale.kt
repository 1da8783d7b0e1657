package unnamed

/**
 * An app language as the settings hold it (Settings.defaultLocale/locales, the locale store):
 * its name, the code the server knows it by, and the Android language and country codes.
 * [UNSET] is the store's value before a language is chosen.
 */
data class AppLocale(
    val name: String,
    val serverCode: String,
    val languageCode: String,
    val countryCode: String,
) {
    companion object {
        @JvmField
        val UNSET = AppLocale("", "", "", "")
    }
}
