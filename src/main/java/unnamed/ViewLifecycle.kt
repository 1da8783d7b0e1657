package unnamed

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a snackbar over a screen's view: body fills a SnackDatasetBuilder (text, duration, button,
 * anchor, dismissal callback), and the snackbar is made from it and shown unless createOnly is set.
 */
object ViewLifecycle {
    fun bind(owner: Any, view: View, body: (SnackDatasetBuilder) -> Unit): Snackbar {
        val data = SnackDatasetBuilder().also(body)
        val snackbar = Snackbar.make(view, data.message.orEmpty(), data.duration)
        if (data.button.text.isNotEmpty()) {
            snackbar.setAction(data.button.text) { data.button.onClick(it) }
        }
        data.anchorView()?.let { snackbar.anchorView = it }
        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                data.onDismissed(transientBottomBar, event)
            }
        })
        if (!data.createOnly) snackbar.show()
        return snackbar
    }
}
