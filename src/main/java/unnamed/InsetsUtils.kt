package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Hands a view's window insets to a handler (the handler pads the view and returns the insets). */
object InsetsUtils {
    @JvmStatic
    fun applyInsets(view: View, handler: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> handler(v, insets) }
    }
}
