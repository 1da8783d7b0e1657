/*
 * Messages and news of the language screen's store (SelectLanguageActivity); LanguageClickEvent is
 * the tap on a language.
 */
package unnamed

import android.content.Intent
import java.lang.ref.WeakReference

/** CallbackDispatcher4 (10) names the tap on a language so. */
typealias SelectLanguageListener = LanguageClickEvent

/** First message: the launch intent; loads the languages. */
data class IntentBootstrap(val intent: Intent?) : LanguageEvent

/** Back, from the toolbar (BackPressedMessage) or the system (SelectLanguageAction). */
object BackPressedMessage : LanguageEvent
typealias SelectLanguageAction = BackPressedMessage

/** App-wide news given to the screen (BaseActivity.onCommand: SelectLanguageActivity sends it through its store); shown on the activity if it lives. */
data class ScreenActionDispatcher(val activity: WeakReference<*>, val news: Any) : LanguageEvent

data class LanguagesLoaded(val languages: List<AppLanguageUi>, val selectedIndex: Int) : LanguageEvent
data class LanguageApplied(val language: AppLanguageUi) : LanguageEvent
data class LanguageFailed(val error: Throwable) : LanguageEvent

/** News: a failure, shown in a snackbar (ActionHandler 6 names it LanguagesError). */
data class ShowLanguageError(val error: Throwable) : LanguageEvent
typealias LanguagesError = ShowLanguageError
typealias LanguagesState = LanguageEvent

/** News: show message on the host, if it still lives. */
data class ShowLanguageMessage(val hostRef: WeakReference<*>, val message: Any) : LanguageEvent

/** News: the language was applied; the screen returns it as its result. */
data class LanguageSelected(val language: AppLanguageUi) : LanguageEvent

/** News: leave without a change, to the next screen. */
object NavigateNext : LanguageEvent

/** Commands of the language store. */
sealed interface LanguageCommand {
    object LoadLanguages : LanguageCommand

    data class ApplyLanguage(val language: AppLanguageUi) : LanguageCommand
}
