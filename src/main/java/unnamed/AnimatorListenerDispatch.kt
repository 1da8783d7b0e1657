package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.priravik.priravik.feature.splash.SplashScreen

/**
 * Animation ends by kind. 2 ends the splash's colour reveal: the screen takes the revealed colour
 * ([argument], an IntHolder) and the reveal layer is hidden again. 3 is a PriravikProgressBar's
 * fade-in (ProgressBarShowRunnable): the bar shows when it starts, and [argument] (a Runnable)
 * runs when it ends. 1 runs [target] (an optional () -> Any?, TopUpPanelObserver's list reveal) when it
 * starts and [argument] (an optional () -> Unit, ActivityHelpers' expand animator) when it ends.
 */
class AnimatorListenerDispatch(private val kind: Int, private val target: Any?, private val argument: Any?) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (kind == 1) (target as (() -> Any?)?)?.invoke()
        if (kind == 3) (target as View).visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            1 -> (argument as (() -> Unit)?)?.invoke()
            2 -> {
                val splash = target as SplashScreen
                splash.binding.root.setBackgroundColor((argument as IntHolder).value)
                splash.binding.revealLayout.visibility = View.GONE
            }
            3 -> (argument as Runnable).run()
        }
    }
}
