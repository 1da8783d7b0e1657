package unnamed

import android.view.View

/** The short fades a screen switches its loading placeholder and its list with (SuspendActionContinuation). */
object ViewAnimations {
    private const val DURATION_MS = 200L

    /** Fades [view] out and hides it (GONE, alpha back to 1), then runs [endAction]. */
    @JvmStatic
    fun fadeOut(view: View, endAction: Runnable) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
            endAction.run()
        }.start()
    }

    /** Shows [view] from transparent and fades it in, then runs [endAction]. */
    @JvmStatic
    fun fadeIn(view: View, endAction: Runnable) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION_MS).withEndAction(endAction).start()
    }

    /** A short pulse that draws the eye to [view] (SearchMapCallback 4): it grows a little and shrinks back. */
    @JvmStatic
    fun pulse(view: View) {
        view.animate().cancel()
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(DURATION_MS).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start()
        }.start()
    }
}
