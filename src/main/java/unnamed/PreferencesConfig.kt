package unnamed

/** PreferencesStore.getConfig: the language code under the names the login view models and ChatSyncUseCase (version) read it by. */
class PreferencesConfig(val locale: String?) {
    val clientId: String? get() = locale
    val appId: String? get() = locale
    val version: String get() = locale ?: java.util.Locale.getDefault().language
}
