package unnamed

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows a snackbar over a screen's view; body fills in its view before it shows. */
object ViewLifecycle {
    fun bind(owner: Any, view: View, body: (View) -> Unit): Snackbar =
        Snackbar.make(view, "", Snackbar.LENGTH_LONG).also {
            body(it.view)
            it.show()
        }
}
