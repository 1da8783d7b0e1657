package unnamed

/** Digit maps between Latin digits and the Arabic-Indic digits the app writes in Arabic-script locales. */
object ArabicDigits {
    /** Latin digit to Arabic-Indic digit (U+0660..U+0669). */
    @JvmField
    val latinDigits: Map<Char, Char> = (0..9).associate { '0' + it to '\u0660' + it }

    /** Arabic-Indic and Extended Arabic-Indic (Persian, U+06F0..U+06F9) digits back to Latin. */
    @JvmField
    val arabicDigits: Map<Char, Char> = (0..9).associate { '\u0660' + it to '0' + it } + (0..9).associate { '\u06F0' + it to '0' + it }
}
