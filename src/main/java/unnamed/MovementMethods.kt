package unnamed

import android.content.ActivityNotFoundException
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast

object MovementMethods {
    /** Makes the link movement method (the Kaspro sign-up's policy text). */
    @JvmField
    val factory = UnknownLinkAwareLinkMovementMethod.Companion

    /** Clickable links; a link that no app can open shows [errorMessage] instead. */
    class UnknownLinkAwareLinkMovementMethod(private val errorMessage: String) : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean =
            try {
                super.onTouchEvent(widget, buffer, event)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(widget.context, errorMessage, Toast.LENGTH_SHORT).show()
                true
            }

        companion object {
            @JvmStatic
            fun create(errorMessage: String) = UnknownLinkAwareLinkMovementMethod(errorMessage)
        }
    }
}
