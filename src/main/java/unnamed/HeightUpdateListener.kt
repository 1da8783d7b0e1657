package unnamed

import android.animation.ValueAnimator
import android.view.View

/** Writes each Int frame of [animator] into [view]'s layout height (ActivityHelpers.createExpandAnimator). */
class HeightUpdateListener(private val animator: ValueAnimator?, private val view: View) : ValueAnimator.AnimatorUpdateListener {
    /** CancelReasonsPanelHandler 2's form: the panel's reasons list takes each frame of the animation it hears. */
    constructor(panel: com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel, kind: Int) : this(null, panel.reasonsList)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams.height = (animator ?: animation).animatedValue as Int
        view.requestLayout()
    }
}
