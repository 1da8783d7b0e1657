package unnamed

/** PreferencesResultListener's name for CommonUtils2's AppLanguageUi.toAppLocale(). */
object LanguageMapper {
    fun toAppLocale(language: AppLanguageUi): AppLocale = with(CommonUtils2) { language.toAppLocale() }
}
