package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.priravik.priravik.feature.splash.SplashScreen

/** Ends the splash status fades: kind 0 the fade-out, 1 the layout's fade-in, 3 the text's fade-in. */
class SplashFadeListener(private val screen: SplashScreen, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> screen.statusFadingOut = false
            else -> screen.statusAnimating = false
        }
    }
}
