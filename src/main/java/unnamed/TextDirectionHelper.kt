package unnamed

import androidx.core.text.BidiFormatter
import androidx.core.text.TextDirectionHeuristicsCompat

/** Keeps a number's digits left to right inside right-to-left text (the account title). */
object TextDirectionHelper {
    @JvmStatic
    fun forceLtr(text: CharSequence): CharSequence =
        BidiFormatter.getInstance(true).unicodeWrap(text, TextDirectionHeuristicsCompat.LTR)
}
