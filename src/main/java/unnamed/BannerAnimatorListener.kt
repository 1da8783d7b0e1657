package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * The end of FranchiseBannerView.animateOut (kind 8, on the last of its animators): every part has
 * shrunk or faded away by then, and the banner itself is hidden.
 */
class BannerAnimatorListener(private val target: Any?, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 8) (target as View).visibility = View.GONE
    }
}
