package unnamed

import android.animation.ValueAnimator
import android.view.View

/** Writes each Int frame of [animator] into [view]'s layout height (ActivityHelpers.createExpandAnimator). */
class HeightUpdateListener(private val animator: ValueAnimator, private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams.height = animator.animatedValue as Int
        view.requestLayout()
    }
}
