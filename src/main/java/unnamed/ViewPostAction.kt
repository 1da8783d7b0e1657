package unnamed

import android.view.View

/** Taps [view] once it is run (ProfileFragment posts it to open a row, kind 1). */
class ViewPostAction(val view: View, val kind: Int) : Runnable {
    override fun run() {
        view.performClick()
    }
}
