package unnamed

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** What a screen's snackbar shows; the caller's block fills it in. */
class SnackbarConfig {
    var message: CharSequence = ""
    var duration: Int = Snackbar.LENGTH_LONG
}

/** A screen's short message over one of its views (ScreenStateHandler 0 and 13). */
object MessageViews {
    @JvmStatic
    fun showForFragment(fragment: Fragment, view: View, configure: (SnackbarConfig) -> Any?) = show(view, configure)

    @JvmStatic
    fun showForActivity(activity: Activity, view: View, configure: (SnackbarConfig) -> Any?) = show(view, configure)

    private fun show(view: View, configure: (SnackbarConfig) -> Any?) {
        val config = SnackbarConfig()
        configure(config)
        Snackbar.make(view, config.message, config.duration).show()
    }
}
