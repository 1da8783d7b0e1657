package unnamed

import android.content.Context
import java.util.Locale

/**
 * The languages the app's resources hold (PreferencesActivity's language list; AppComponent2.authProvider
 * = IndexedProvider 18). The app ships its default resources alone (values/, no values-xx), so the list
 * is that one language: the locale the default resources are shown in.
 */
class GetLocalesUseCase(private val context: Context) {

    fun getLocales(): List<Locale> {
        val locales = context.resources.configuration.locales
        return listOf(if (locales.isEmpty) Locale.getDefault() else locales[0])
    }
}

/** The same languages as named rows (DataSourceRepository 10's localesUseCase): each named in itself. */
class AppLocales(private val source: GetLocalesUseCase) {

    fun getLocales(): List<AppLocale> = source.getLocales().map {
        AppLocale(it.getDisplayName(it), it.toLanguageTag(), it.language, it.country)
    }
}
