package unnamed

import android.widget.TextView

object TextViewUtils {
    /** Shows [text], or [default] when [text] is blank. */
    @JvmStatic
    fun setTextOrDefault(view: TextView, text: CharSequence?, default: CharSequence) {
        view.text = if (text.isNullOrBlank()) default else text
    }
}
