/*
 * A trip event carrying the about text, taken as a Spanned and kept as a CharSequence; equality,
 * hash code and string form depend on that text alone.
 */
package unnamed

import android.text.Spanned

class GetAboutTextFinished(
    aboutText: Spanned
) : TripEvent {
    val aboutText: CharSequence = aboutText

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAboutTextFinished) return false

        if (aboutText != other.aboutText) return false

        return true
    }

    override fun hashCode(): Int {
        return aboutText.hashCode()
    }

    override fun toString(): String {
        return "GetAboutTextFinished(aboutText=$aboutText)"
    }
}
