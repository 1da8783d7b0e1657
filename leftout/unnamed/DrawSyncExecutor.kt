/*
 * Runs a submitted task during the window's next draw pass. It then stops listening for draws once
 * the reporter says it has reported, or once the deadline passes with no task pending. Call
 * attachTo to start listening.
 */
package unnamed

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import java.util.concurrent.Executor

class DrawSyncExecutor(val activity: ActivityHost) : ViewTreeObserver.OnDrawListener,
    Runnable, Executor {

    var pendingTask: Runnable? = null
    var listening = false
    /**
     * Set once, at construction, to 10000 ms later.
     */
    val deadline = SystemClock.uptimeMillis() + 10000
    fun attachTo(view: View) {
        if (!listening) {
            listening = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(command: Runnable) {
        pendingTask = command
        val view = activity.window.decorView
        // Off the main thread, postInvalidate is used because invalidate must be called on the UI
        // thread.
        if (!listening) view.postOnAnimation(PanelRunnable(this, 9))
        else if (Looper.myLooper() == Looper.getMainLooper()) view.invalidate()
        else view.postInvalidate()
    }

    override fun onDraw() {
        val runnable = pendingTask
        if (runnable != null) {
            runnable.run()
            // Only the most recent command is kept, because execute overwrites pendingTask.
            pendingTask = null
            val reporter = activity.drawReporter.value as DrawStateReporter
            val reported: Boolean
            synchronized(reporter.lock) {
                reported = reporter.reported
            }
            if (reported) {
                listening = false
                // Removal is posted rather than done here, because removing a draw listener while
                // draws are being dispatched throws.
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            listening = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() =
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
}
