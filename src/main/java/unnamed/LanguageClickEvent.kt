/*
 * Event for a language choice: the new selection, the previous one (null if none) and a weakly
 * held activity that the event does not keep alive.
 */
package unnamed

import java.lang.ref.WeakReference

data class LanguageClickEvent(
    val activity: WeakReference<*>,
    val previousSelectedLanguage: AppLanguageUi?,
    val selectedLanguage: AppLanguageUi) : LanguageEvent {

    override fun toString(): String =
        "OnLanguageClick(activity=" + activity + ", previousSelectedLanguage=" + previousSelectedLanguage +
            ", selectedLanguage=" + selectedLanguage + ")"
}
