package unnamed

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** ViewImageActivity's name for the snackbar over a screen's root (ViewLifecycle.bind). */
object WindowUtils {
    @JvmStatic
    fun applyToRoot(owner: Any, view: View, body: (SnackDatasetBuilder) -> Unit): Snackbar = ViewLifecycle.bind(owner, view, body)
}
