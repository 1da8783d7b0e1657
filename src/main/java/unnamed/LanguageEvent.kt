package unnamed

/** An event of the language screen's store (SelectLanguageActivity handles each kind). */
sealed interface LanguageEvent
