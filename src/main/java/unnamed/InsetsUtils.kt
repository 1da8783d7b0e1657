package unnamed

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Hands a view's window insets to a handler (the handler pads the view and returns the insets). */
object InsetsUtils {
    @JvmStatic
    fun applyInsets(view: View, handler: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> handler(v, insets) }
    }

    /** Hands the status bar's height to [onTop] as [view]'s insets give it (OnboardingActivity: its fab's top margin). */
    @JvmStatic
    fun applyInsets(context: Context, view: View, onTop: (Int) -> Any?) =
        TypefaceCompatBase.applyWindowInsets(context, view) { onTop(it) }
}
