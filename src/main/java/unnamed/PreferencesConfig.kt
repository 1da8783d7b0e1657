package unnamed

/** PreferencesStore.getConfig: the language code under the names the login view models read it by. */
class PreferencesConfig(val locale: String?) {
    val clientId: String? get() = locale
    val appId: String? get() = locale
}
