package unnamed

import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows HTML text with clickable links; a link that no app can open shows errorMessage instead.
 */
fun TextView.linkedText(text: String, errorMessage: String) {
    this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    movementMethod = MovementMethods.UnknownLinkAwareLinkMovementMethod.create(errorMessage)
}
