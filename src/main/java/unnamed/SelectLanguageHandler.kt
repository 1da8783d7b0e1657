package unnamed

import com.priravik.tea.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The language screen's command handler (IndexedProvider 20): LoadLanguages answers the languages the
 * app's resources hold ([locales]) with the current one selected; ApplyLanguage saves the tapped one as
 * the app's language ([languages], the locale store) and answers it applied, or the failure.
 */
class SelectLanguageHandler(private val locales: GetLocalesUseCase, private val languages: AccountRepository) : Handler {

    override fun handle(command: Any): Flow<Any> = when (command) {
        is LanguageCommand.LoadLanguages -> flow {
            val available = locales.getLocales()
            val items = available.map {
                AppLanguageUi(it.getDisplayName(it), it.displayName, it.toLanguageTag(), it.language, it.country, false)
            }
            emit(LanguagesLoaded(items, available.indexOf(languages.localeInfo)))
        }

        is LanguageCommand.ApplyLanguage -> flow {
            val language = command.language
            val applied = runCatching {
                languages.applyLanguage(AppLocale(language.baseName, language.serverCode, language.languageCode, language.countryCode))
            }
            emit(applied.exceptionOrNull()?.let { LanguageFailed(it) } ?: LanguageApplied(language))
        }

        else -> emptyFlow()
    }
}
