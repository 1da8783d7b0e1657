/*
 * Shows a progress bar. It first recolors the status and navigation bars if asked to, saving their
 * old colors on the bar, then fades the bar in over 200 ms. If the animator cannot be built, the
 * bar is made visible and the hide runnable runs at once. Finally it either shows the content
 * immediately or starts a 2000 ms indicator animation whose listener handles hiding.
 */
package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import com.priravik.feature.widget.PriravikProgressBar
import unnamed.AnimatorListenerDispatch as ProgressAnimationListener

internal class ProgressBarShowRunnable(
    val progressBar: PriravikProgressBar,
    val activity: Activity?,
    val hideImmediately: Boolean
) : Runnable {
    override fun run() {
        if (progressBar.colorStatusBar || progressBar.colorNavigationBar) {
            if (activity != null) {
                val window = activity.window
                if (window != null) {
                    // The old color is saved only when it differs from the bar color, so a
                    // repeated show does not overwrite the saved color with the bar's own.
                    if (progressBar.colorStatusBar && window.statusBarColor != progressBar.barColor) {
                        progressBar.savedStatusBarColor = window.statusBarColor
                        activity.window.statusBarColor = progressBar.barColor
                    }
                    // The navigation color is saved only when the current color differs from the
                    // bar color.
                    if (progressBar.colorNavigationBar && (window.navigationBarColor != progressBar.barColor
                        )
                    ) {
                        progressBar.savedNavigationBarColor = window.navigationBarColor
                        activity.window.navigationBarColor = progressBar.barColor
                    }
                }
            }
        }
        val hideRunnable =
            HideRunnable(progressBar, 25)
        try {
            val alpha =
                ObjectAnimator.ofFloat(progressBar, View.ALPHA, *floatArrayOf(0f, 1f))
            alpha.duration = 200
            alpha.interpolator = LinearInterpolator()
            alpha.addListener(ProgressAnimationListener(3, progressBar, hideRunnable))
            progressBar.animator = alpha
            alpha.start()
        } catch (throwable: Throwable) {
            progressBar.visibility = View.VISIBLE
            hideRunnable.run()
        }
        // Any running indicator animation is cancelled first so two animations never drive it at
        // once.
        progressBar.binding.indicator.animate()?.cancel()
        if (hideImmediately) {
            progressBar.showContent()
        } else {
            progressBar.binding.indicator.animate()
                ?.setDuration(2000)
                ?.setListener(ProgressBarHideListener(progressBar, 1))
                ?.start()
        }
    }

}
