package unnamed

import android.content.ActivityNotFoundException
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat

/**
 * Shows HTML text with clickable links; a link that no app can open shows errorMessage instead.
 */
fun TextView.linkedText(text: String, errorMessage: String) {
    this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    movementMethod = object : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean =
            try {
                super.onTouchEvent(widget, buffer, event)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(widget.context, errorMessage, Toast.LENGTH_SHORT).show()
                true
            }
    }
}
