package unnamed

import android.view.View

/** Shows [view] when a fade-in starts (TopUpPanelObserver's first list fill, kind 1). */
class ViewStartAction(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        view.visibility = View.VISIBLE
    }
}
