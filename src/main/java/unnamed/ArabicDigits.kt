package unnamed

/** Digit maps between Latin digits and the Arabic-Indic digits the app writes in Arabic-script locales. */
object ArabicDigits {
    /** Latin digit to Arabic-Indic digit (U+0660..U+0669). */
    @JvmField
    val latinDigits: Map<Char, Char> = (0..9).associate { '0' + it to '\u0660' + it }

    /** Arabic-Indic and Extended Arabic-Indic (Persian, U+06F0..U+06F9) digits back to Latin. */
    @JvmField
    val arabicDigits: Map<Char, Char> = (0..9).associate { '\u0660' + it to '0' + it } + (0..9).associate { '\u06F0' + it to '0' + it }

    /** TextFormatter.normalizeChars' map: the digits normalizeDigits turns back into Latin ones. */
    @JvmField
    val normalizeMap: Map<Char, Char> = arabicDigits

    @JvmStatic
    fun localizeDigits(charSequence: CharSequence?): CharSequence? {
        // A null or blank input is returned as the same instance without mapping. Anything
        // else becomes a new string with latinDigits substitutions.
        if (charSequence?.isBlank() != false) return charSequence

        return buildString {
            var i = 0
            while (i < charSequence.length) {
                val ch = charSequence[i]
                val m =
                    if (ArabicDigits.latinDigits.containsKey(ch)) ArabicDigits.latinDigits[ch]
                    else ch
                append(m)
                i++
            }
        }
    }

    /**
     * Only null short-circuits here, so a blank input still produces a new mapped String,
     * unlike localizeDigits.
     */
    @JvmStatic
    fun normalizeDigits(charSequence: CharSequence?): String? {
        if (charSequence == null) return null

        return buildString {
            var i = 0
            while (i < charSequence.length) {
                val ch = charSequence[i]
                val m =
                    if (ArabicDigits.arabicDigits.containsKey(ch)) ArabicDigits.arabicDigits[ch]
                    else ch
                append(m)
                i++
            }
        }
    }
}
